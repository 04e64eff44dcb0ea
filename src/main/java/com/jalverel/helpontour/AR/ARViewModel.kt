/*
 * Bridges the Unity AR view and the backend: it sends Unity the list of available models and, when
 * Unity reports a found target, asks the server to collect it. Results reach the UI through two
 * LiveData streams, one for plain errors and one for flash messages, and each has its own clear
 * method for use after display. start registers this object for Unity messages, and stop
 * unregisters it and tears Unity down.
 */
package com.jalverel.helpontour.AR

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.App
import com.jalverel.helpontour.data.legacy.api.ApiDetailedError
import com.jalverel.helpontour.data.legacy.api.ApiError
import com.jalverel.helpontour.data.legacy.api.Requests.CollectARRequest
import com.jalverel.helpontour.data.legacy.api.Requests.CollectARRequestImpl
import com.jalverel.helpontour.data.models.CollectARDTO

class ARViewModel(
    private val arModelsLoader: ARModelsLoader,
    private val request: CollectARRequest = CollectARRequestImpl()
) : ViewModel(), UnityEventListener {
    private val _error = MutableLiveData<String>()
    val error: LiveData<String> get() = _error

    private val _flashMessage = MutableLiveData<FlashMessage?>()
    val flashMessage: LiveData<FlashMessage?> = _flashMessage

    /**
     * The listener is added before the readiness check, so a Unity that is not ready yet can still
     * ask for the list later with "update_available_models".
     */
    fun start() {
        arModelsLoader.reload()
        UnityUtils.addUnityEventListener(this)

        if (UnityUtils.isUnityReady()) {
            updateAvailableModels()
        }
    }

    fun stop() {
        UnityUtils.removeUnityEventListener(this)
        UnityUtils.destroy()
    }

    fun updateAvailableModels() {
        val models = App.arModelsStore.availableModels
        // Models ["a", "b"] give "available_models:a,b", and an empty list gives
        // "available_models:".
        UnityUtils.sendMessageToUnity("available_models:" + models.joinToString(","))
    }

    fun clearError() {
        _error.value = null
    }

    fun clearFlashMessage() {
        _flashMessage.value = null
    }

    private fun collectARModel(targetName: String) {
        request.execute(targetName, object : CollectARRequest.Completion {
            override fun success(response: CollectARDTO?) {
                // A null response, or a response with no message, shows nothing.
                response?.message?.let { onDisplayFlashMessage(false, it) }
            }

            override fun failure(error: ApiError) {
                // Detailed errors become flash messages flagged as errors, and any other error
                // goes to the error stream.
                when (error) {
                    is ApiDetailedError -> onDisplayFlashMessage(true, error.description)
                    else -> _error.value = error.description
                }
            }
        })
    }

    private fun onDisplayFlashMessage(isError: Boolean, message: String) {
        _flashMessage.value = FlashMessage(isError, message)
    }

    override fun onMessage(message: String?) {
        message ?: return

        when {
            message == "update_available_models" -> updateAvailableModels()
            message.startsWith("found:") -> {
                // For "found:statue" the model name passed on is "statue".
                val model = message.substring("found:".length)
                collectARModel(model)
            }
        }
    }

    class FlashMessage(val isError: Boolean, val message: String)
}
