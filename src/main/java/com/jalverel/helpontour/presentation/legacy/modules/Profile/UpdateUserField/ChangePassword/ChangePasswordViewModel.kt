/*
 * Keeps the change-password form's state and sends the change. Each setter stores one typed value,
 * clears that field's server error and recomputes whether submitting is allowed. submit sends the
 * current user's id with all three values and shows loading while the request runs. On success it
 * stores the new password in the credentials store and then calls the callback. On failure the
 * server's detailed errors are split over the three fields and a base message.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangePassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.API.Requests.ChangePasswordRequest
import com.jalverel.helpontour.API.Requests.ChangePasswordRequestInterface
import com.jalverel.helpontour.Data.CredentialsStore
import com.jalverel.helpontour.data.legacy.UserRepositoryLegacy
import com.jalverel.helpontour.data.legacy.api.ApiDetailedError
import com.jalverel.helpontour.data.legacy.api.ApiError

/**
 * The change-password form: the three values typed, the server's error for each of them, and the
 * request. The stored credentials take the new password once the server accepts it.
 */
class ChangePasswordViewModel(
    private val userRepository: UserRepositoryLegacy,
    private val credentialsStore: CredentialsStore,
    private val request: ChangePasswordRequestInterface = ChangePasswordRequest()
) : ViewModel() {

    /**
     * All three values start empty, so submit stays disabled until each one has been set to a
     * non-empty string.
     */
    private var old = ""
    private var new = ""
    private var confirmation = ""

    /**
     * Each error is null when there is none, and it is cleared as soon as its own field changes.
     */
    private val _oldError = MutableLiveData<String?>()
    val oldError: LiveData<String?> = _oldError
    private val _newError = MutableLiveData<String?>()
    val newError: LiveData<String?> = _newError
    private val _confirmationError = MutableLiveData<String?>()
    val confirmationError: LiveData<String?> = _confirmationError
    private val _baseError = MutableLiveData<String?>()
    val baseError: LiveData<String?> = _baseError
    private val _submitEnabled = MutableLiveData(false)
    val submitEnabled: LiveData<Boolean> = _submitEnabled
    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    fun setOld(value: String) {
        old = value
        _oldError.value = null
        updateSubmitEnabled()
    }

    fun setNew(value: String) {
        new = value
        _newError.value = null
        updateSubmitEnabled()
    }

    fun setConfirmation(value: String) {
        confirmation = value
        _confirmationError.value = null
        updateSubmitEnabled()
    }

    /**
     * Sends the change; onSuccess runs once the server has taken it.
     */
    fun submit(onSuccess: () -> Unit) {
        // With no user in the repository, submit returns at once: no loading state, no request and
        // no callback.
        val user = userRepository.user ?: return
        _isLoading.value = true
        // Disabling here stops a second tap from sending another request while this one runs.
        // updateSubmitEnabled also keeps it false for as long as _isLoading is true.
        _submitEnabled.value = false
        request.execute(user.id, old, new, confirmation, object : ChangePasswordRequestInterface.Completion {
            override fun success() {
                // The stored credentials take the new value only after the server has accepted it.
                credentialsStore.updatePassword(new)
                _isLoading.value = false
                // This must follow the line above, because updateSubmitEnabled reads _isLoading
                // and would keep the button disabled while it is still true.
                updateSubmitEnabled()
                onSuccess()
            }

            override fun failure(error: ApiError) {
                _isLoading.value = false
                updateSubmitEnabled()
                // Detailed errors are matched by the server's keys: old_password, password and
                // password_confirmation go under their fields, and the rest goes to the base
                // error. Any other error only sets the base error to its description.
                if (error is ApiDetailedError) {
                    _oldError.value = error.errorMessage.errorForKey("old_password")
                    _newError.value = error.errorMessage.errorForKey("password")
                    _confirmationError.value = error.errorMessage.errorForKey("password_confirmation")
                    _baseError.value = error.errorMessage.baseError
                } else {
                    _baseError.value = error.description
                }
            }
        })
    }

    /**
     * Example: old "a", new "b" and confirmation "" give false. Typing "b" as the confirmation
     * makes it true, unless a request is still loading.
     */
    private fun updateSubmitEnabled() {
        _submitEnabled.value = _isLoading.value != true && old.isNotEmpty() && new.isNotEmpty() && confirmation.isNotEmpty()
    }
}

/**
 * Ignores modelClass and always builds a ChangePasswordViewModel with the default
 * ChangePasswordRequest. Because of the unchecked cast, asking it for any other class fails where
 * the result is used.
 */
class ChangePasswordViewModelFactory(
    private val userRepository: UserRepositoryLegacy,
    private val credentialsStore: CredentialsStore
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChangePasswordViewModel(userRepository, credentialsStore) as T
}
