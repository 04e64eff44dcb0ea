/*
 * Submits an exclusives code and publishes progress in result. It sets loading when the request
 * starts, then success or an error carrying the API error description. A null value means idle,
 * after reset or after an error is dismissed. On success it asks the update service to refresh the
 * current user.
 */
package com.jalverel.helpontour.Modules.UnlockExclusives

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.CreateSubscriptionRequest
import com.jalverel.helpontour.API.Requests.CreateSubscriptionRequestInterface
import com.jalverel.helpontour.API.services.UpdateCurrentUserService
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Data.UserRepository
import com.jalverel.helpontour.Misc.ViewModelProcess

class UnlockExclusivesViewModel(
    private val userRepository: UserRepository,
    private val request: CreateSubscriptionRequestInterface = CreateSubscriptionRequest(),
    private val updateCurrentUserService: UpdateCurrentUserService = App.updateCurrentUserService
) : ViewModel() {

    val result = MutableLiveData<ViewModelProcess<String>>()

    fun reset() {
        result.value = null
    }

    fun unlockExlusives(code: String) {
        result.value = ViewModelProcess.loading()
        request.execute(code, object : CreateSubscriptionRequestInterface.Completion {
            override fun success() {
                // Success is published before the user reload starts, so the fragment's onFinish
                // does not wait for the refresh.
                result.value = ViewModelProcess.success()
                reloadUser()
            }

            override fun failure(error: ApiError) {
                result.value = ViewModelProcess.error(error.description)
            }
        })
    }

    fun dismissErrorMessage() {
        result.value = null
    }

    private fun reloadUser() {
        updateCurrentUserService.update()
    }
}
