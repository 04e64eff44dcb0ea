/*
 * Backs the change-email screen. Its texts come from string resources and its starting value from
 * the stored user's email. performRequest sends fieldValue to the email-change request. Once the
 * server accepts it, the new address is written into both the stored user and the credentials
 * store before success is called.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangeEmail

import com.jalverel.helpontour.API.ApiDetailedError
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.ChangeEmailRequest
import com.jalverel.helpontour.API.Requests.ChangeEmailRequestInterface
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel
import com.jalverel.helpontour.R

class ChangeEmailViewModel(
    private val userRepository: UserRepository,
    private val credentialsStore: CredentialsStore,
    private val changeEmailRequest: ChangeEmailRequestInterface = ChangeEmailRequest()
) : UpdateUserFieldViewModel() {

    init {
        // Seeds fieldValue with the currently stored email; the base class's initializers have
        // already run by this point.
        resetState()
    }

    /**
     * The config is rebuilt on every read, so its initial value follows the email stored at that
     * moment.
     */
    override val screenConfig: UpdateUserFieldScreenConfig
        get() = UpdateUserFieldScreenConfig(
            "email",
            false,
            userRepository.getUser()?.email,
            App.context.getString(R.string.profile_change_email_title),
            App.context.getString(R.string.profile_change_email_subtitle),
            App.context.getString(R.string.profile_change_email_input_hint),
            App.context.getString(R.string.profile_change_email_submit_button)
        )

    override fun performRequest(success: () -> Unit, failure: (ApiError) -> Unit) {
        // With no stored user or a null fieldValue, nothing is sent and neither callback is
        // invoked.
        userRepository.getUser()?.let { user ->
            fieldValue?.let { email ->
                changeEmailRequest.execute(user.id, email, object : ChangeEmailRequestInterface.Completion {
                    override fun success() {
                        // The user is read again rather than the captured one reused, so the
                        // change applies to whatever user is stored when the reply arrives.
                        val updatedUser = userRepository.getUser()
                        updatedUser?.email = email
                        userRepository.setUser(updatedUser)
                        credentialsStore.updateEmail(email)
                        success.invoke()
                    }
                    override fun failure(error: ApiError) = failure.invoke(error)
                })
            }
        }
    }

    override fun getFieldError(error: ApiDetailedError): String? {
        return error.errorMessage.errorForKey("email")
    }

    override fun resetState() {
        fieldValue = userRepository.getUser()?.email
    }

}
