/*
 * Builds a SignUpViewModel from the four dependencies the factory holds, for a ViewModelProvider
 * to call.
 */
package com.jalverel.helpontour.presentation.features.signup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.Data.AppConfigurationRepository
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.RegionInfoProvider

class SignUpViewModelFactory(
    private val userRepository: UserRepository,
    private val appConfigurationRepository: AppConfigurationRepository,
    private val regionInfoProvider: RegionInfoProvider,
    private val credentialsStore: CredentialsStore
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * A SignUpViewModel is returned whatever modelClass asks for, so the cast holds only when T is
     * SignUpViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SignUpViewModel(userRepository, appConfigurationRepository, regionInfoProvider, credentialsStore) as T
}
