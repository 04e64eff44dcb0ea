/*
 * Runs a sign-in request for an email and password and reports progress through the result
 * LiveData: loading first, then success or an error message. On success the returned user goes to
 * the user repository and the credentials are saved; on failure the error is turned into a message
 * for observers.
 */
package com.jalverel.helpontour.presentation.features.signup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.ApiUnauthorizedError
import com.jalverel.helpontour.API.Requests.SignInRequest
import com.jalverel.helpontour.API.Requests.SignInRequestInterface
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.ViewModelProcess
import com.jalverel.helpontour.Models.User
import com.jalverel.helpontour.R

class SignInViewModel(
    private val userRepository: UserRepository,
    private val credentialsStore: CredentialsStore,
    private val request: SignInRequestInterface = SignInRequest()
) : ViewModel() {
    val result = MutableLiveData<ViewModelProcess<String>>()

    fun signIn(email: String, password: String) {
        // Assigning value rather than posting it means signIn and the completion callbacks must
        // run on the main thread.
        result.value = ViewModelProcess.loading()

        request.execute(email, password, object : SignInRequestInterface.Completion {
            override fun success(user: User?) {
                userRepository.setUser(user)
                result.value = ViewModelProcess.success()
                // Credentials are stored only after a successful sign-in, so rejected passwords
                // are never saved.
                credentialsStore.set(email, password)
            }

            override fun failure(error: ApiError) {
                // An unauthorized error shows a fixed localized wrong-credentials message; any
                // other error shows its own description.
                if (error is ApiUnauthorizedError) {
                    result.value = ViewModelProcess.error(App.context.getString(R.string.sign_in_wrong_email_or_password))
                } else {
                    result.value = ViewModelProcess.error(error.description)
                }
            }
        })
    }
}
