/*
 * Lets ViewModelProviders build UnlockExclusivesViewModel from the given repository, keeping the
 * default request and user-update service.
 */
package com.jalverel.helpontour.Modules.UnlockExclusives

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.UserRepository

class UnlockExclusivesViewModelFactory(private val userRepository: UserRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked because modelClass is ignored; this factory returns the same view
        // model type for any class requested.
        @Suppress("UNCHECKED_CAST")
        return UnlockExclusivesViewModel(userRepository) as T
    }
}
