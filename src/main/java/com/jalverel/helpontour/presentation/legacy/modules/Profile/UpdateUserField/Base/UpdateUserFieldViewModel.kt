package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.data.legacy.api.ApiDetailedError
import com.jalverel.helpontour.data.legacy.api.ApiError

/**
 * State of a screen that edits one user field: the value typed, the error shown on the field (or
 * for the whole form), and whether the request runs. Each subclass sends its own request.
 */
abstract class UpdateUserFieldViewModel : ViewModel() {

    abstract val screenConfig: UpdateUserFieldScreenConfig

    /**
     * Set directly by the view models; the screen's edits go through setFieldValue, which also
     * clears the field's error.
     */
    @set:JvmName("assignFieldValue")
    var fieldValue: String? = null

    private val _fieldError = MutableLiveData<String?>()
    val fieldError: LiveData<String?> = _fieldError
    private val _baseError = MutableLiveData<String?>()
    val baseError: LiveData<String?> = _baseError
    private val _isLoading = MutableLiveData(false)
    private val _submitEnabled = MutableLiveData(true)
    val submitEnabled: LiveData<Boolean> = _submitEnabled

    fun isLoading(): LiveData<Boolean> = _isLoading

    fun setFieldValue(value: String) {
        fieldValue = value
        _fieldError.value = null
    }

    /**
     * Sends the value; onSuccess runs once the server has taken it. An error the server names for
     * the field is shown on it, any other one for the whole form.
     */
    fun onSubmitPressed(onSuccess: () -> Unit) {
        _isLoading.value = true
        _submitEnabled.value = false
        _fieldError.value = null
        performRequest({
            _isLoading.value = false
            _submitEnabled.value = true
            onSuccess()
        }, { error ->
            _isLoading.value = false
            _submitEnabled.value = true
            val fieldError = (error as? ApiDetailedError)?.let { getFieldError(it) }
            if (fieldError != null) _fieldError.value = fieldError else _baseError.value = error.description
        })
    }

    abstract fun performRequest(success: () -> Unit, failure: (ApiError) -> Unit)

    abstract fun getFieldError(error: ApiDetailedError): String?

    abstract fun resetState()
}
