/*
 * Creates a SignInViewModel with the given repository and credentials store, whose constructor
 * takes arguments a no-argument factory cannot supply.
 */
package com.jalverel.helpontour.presentation.features.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository

class SignInViewModelFactory(
    private val userRepository: UserRepository,
    private val credentialsStore: CredentialsStore
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The cast is unchecked: a SignInViewModel is returned whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun<T : ViewModel>create(modelClass: Class<T>): T {
        return SignInViewModel(userRepository, credentialsStore) as T
    }
}
