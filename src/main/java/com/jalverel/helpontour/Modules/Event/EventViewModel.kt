/*
 * Exposes one event's title, subtitle, information text and links as LiveData, drawn from the tour
 * held in the shared TourRepository. At construction it registers with the repository as a
 * java.util.Observer and fills every field from whatever tour is already stored. Whenever the
 * repository delivers its DidUpdateNotification, the fields are recomputed. loadEvents fetches the
 * tour over the network, stores it in the repository and recomputes, while isLoading, networkError
 * and isErrorState track the request. onCleared unregisters from the repository.
 */
package com.jalverel.helpontour.Modules.Event

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.TourRequest
import com.jalverel.helpontour.Data.TourRepository
import com.jalverel.helpontour.Models.Event
import com.jalverel.helpontour.Models.Tour
import com.jalverel.helpontour.Modules.Tours.TourRequestInterface

import java.util.Observable
import java.util.Observer

/**
 * eventId selects which entry of the tour's events is shown; tourRequest defaults to a
 * TourRequest, but any TourRequestInterface can be passed in.
 */
class EventViewModel(
    private val tourRepository: TourRepository,
    private val eventId: Int,
    private val tourRequest: TourRequestInterface = TourRequest()
) : ViewModel(), Observer
{

    private var _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    private var _subtitle = MutableLiveData<String>()
    val subtitle: MutableLiveData<String>
        get() = _subtitle

    private var _information = MutableLiveData<String>()
    val information: MutableLiveData<String>
        get() = _information

    private var _links = MutableLiveData<List<LinkUIModelInterface>>()
    val links: MutableLiveData<List<LinkUIModelInterface>>
        get() = _links


    private var _networkError = MutableLiveData<String>()
    val networkError: MutableLiveData<String>
        get() = _networkError

     // Setting null means no error message should be shown.
     fun dismissErrorMessage()
     {
         _networkError.value = null
     }

    private var _isLoading = MutableLiveData<Boolean>()
    val isLoading: MutableLiveData<Boolean>
        get() = _isLoading

    private var _isErrorState = MutableLiveData<Boolean>()
    val isErrorState: MutableLiveData<Boolean>
        get() = _isErrorState

    // Fields get non-null defaults before updateEvent runs, so observers never see an unset value
    // even when the repository holds no tour yet.
    init
    {
        tourRepository.addObserver(this)
        _isErrorState.value = false
        _networkError.value = null
        _isLoading.value = false
        _title.value = ""
        _subtitle.value = ""
        _information.value = ""
        _links.value = listOf()
        updateEvent()
    }

    // isLoading stays true until one of the callbacks runs. On failure only the message changes:
    // the stored tour, the displayed fields and isErrorState keep their previous values.
    fun loadEvents()
    {
        _isLoading.value = true
        tourRequest.execute(object : TourRequestInterface.Completion
        {
            override fun success(tour: Tour?)
            {
                _isLoading.value = false
                _networkError.value = null
                // A null tour is stored as well, which clears the fields. The explicit updateEvent
                // below refreshes them whether or not this assignment makes the repository notify
                // its observers.
                tourRepository.tour = tour

                updateEvent()
                _isErrorState.value = (getEvent() == null)
            }

            override fun failure(error: ApiError)
            {
                _isLoading.value = false
                _networkError.value = error.description
            }
        })

    }

    // Only a DidUpdateNotification argument triggers a refresh, and any other argument is ignored.
    override fun update(o: Observable?, arg: Any?)
    {
        when (arg)
        {
            is TourRepository.DidUpdateNotification -> updateEvent()
        }

    }

    // Removes this view model from the repository's observer list so that a cleared view model no
    // longer receives updates.
    override fun onCleared()
    {
        tourRepository.deleteObserver(this)
        super.onCleared()
    }

    // Returns null when there is no tour, the tour has no events, or no event matches eventId. If
    // several events share the id, the first one wins.
    private fun getEvent(): Event?
    {
        val tour = tourRepository.tour ?: return null
        val events = tour.events ?: return null
        return events.firstOrNull { it.id == eventId }
    }

    // A missing event yields empty strings and an empty list, so stale values from an earlier
    // event are cleared.
    private fun updateEvent()
    {
        val event = getEvent()
        _title.value = event?.venue ?: ""
        _subtitle.value = event?.subtitle() ?: ""
        _links.value = event?.links() ?: listOf()
        _information.value = event?.information ?: ""
    }
}
