/*
 * Sends the typed value as the only entry of an update map, keyed by attributeName, for the stored
 * user's id. On success it writes the returned user back to the repository. A server error keyed
 * by that same name is shown on the field. The factory builds the view model with the default
 * UpdateUserRequest.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangeAttribute

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.data.legacy.UserRepositoryLegacy
import com.jalverel.helpontour.data.legacy.api.ApiDetailedError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserRequest
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserRequestInterface
import com.jalverel.helpontour.data.models.UserDTO
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel

/**
 * Edits one attribute of the user (e.g. "username", "postal_code") and stores the user the server
 * answers with.
 */
class ChangeAttributeViewModel(
    private val attributeName: String,
    override val screenConfig: UpdateUserFieldScreenConfig,
    private val userRepository: UserRepositoryLegacy,
    private val updateUserRequest: UpdateUserRequestInterface = UpdateUserRequest()
) : UpdateUserFieldViewModel() {

    /**
     * Prefills the field with the screen's initial value when the view model is created, so the
     * screen starts from the current value.
     */
    init {
        resetState()
    }

    override fun performRequest(success: () -> Unit, failure: (ApiError) -> Unit) {
        val user = userRepository.user ?: return
        // A null fieldValue is sent as an empty string.
        updateUserRequest.execute(user.id, mapOf(attributeName to fieldValue.orEmpty()), object : UpdateUserRequestInterface.Completion {
            override fun success(user: UserDTO) {
                // The stored user is replaced before success runs, so the screen's onSuccess
                // already sees the updated user.
                userRepository.user = user
                success()
            }

            override fun failure(error: ApiError) = failure.invoke(error)
        })
    }

    /**
     * Looks up the error under the same key the request sent.
     */
    override fun getFieldError(error: ApiDetailedError): String? = error.errorMessage.errorForKey(attributeName)

    override fun resetState() {
        fieldValue = screenConfig.initialValue
    }
}

/**
 * Ignores modelClass and always builds a ChangeAttributeViewModel; the unchecked cast assumes that
 * this is the class requested.
 */
class ChangeAttributeViewModelFactory(
    private val attributeName: String,
    private val config: UpdateUserFieldScreenConfig,
    private val userRepository: UserRepositoryLegacy
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChangeAttributeViewModel(attributeName, config, userRepository) as T
}
