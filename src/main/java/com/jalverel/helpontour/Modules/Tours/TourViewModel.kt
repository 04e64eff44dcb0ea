/*
 * Turns the tour held in the shared repository into UI models and publishes them as LiveData,
 * along with a loading flag and an error message. A load starts in loadEvents; its completion
 * stores the tour in the repository and rebuilds the model through updateEvents. Repository
 * notifications, received as a java.util Observer, also rebuild the model. The observer is added
 * in init and removed in onCleared, so those two calls must stay paired.
 */
package com.jalverel.helpontour.Modules.Tours

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.TourRequest
import com.jalverel.helpontour.Data.TourRepository
import com.jalverel.helpontour.Models.Event
import com.jalverel.helpontour.Models.Tour

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Observable
import java.util.Observer

class TourViewModel(
    private val tourRepository: TourRepository,
    private val tourRequest: TourRequestInterface = TourRequest()
): ViewModel(), Observer {

    /**
     * These are exposed only through the read-only getters below, and every write uses setValue,
     * which must run on the main thread, including writes from request callbacks and repository
     * notifications.
     */
    private var tourData: MutableLiveData<TourUIModel> = MutableLiveData()
    private var networkErrorData: MutableLiveData<String> = MutableLiveData()
    private var isLoading: MutableLiveData<Boolean> = MutableLiveData()

    init {
        tourRepository.addObserver(this)

        tourData.value = null
        networkErrorData.value = null
        isLoading.value = false

        // Builds a model at once from any tour the repository already holds, so a new screen has
        // data before a request finishes.
        updateEvents()
    }

    override fun onCleared() {
        tourRepository.deleteObserver(this)
        super.onCleared()
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is TourRepository.DidUpdateNotification) {
            updateEvents()
        }
    }

    val tour: LiveData<TourUIModel>
        get() = tourData

    val networkError: LiveData<String>
        get() = networkErrorData

    val activityIndicator: LiveData<Boolean>
        get() = isLoading

    fun dismissErrorMessage() {
        networkErrorData.value = null
    }

    fun getEventId(position: Int): Int {
        // Reads the same list, in the same order, that updateEvents turns into rows, so a row
        // position matches its event; with no tour the list is empty and any position throws.
        return (tourRepository.tour?.events ?: emptyList())[position].id
    }

    fun loadEvents() {
        isLoading.value = true

        tourRequest.execute(object : TourRequestInterface.Completion {
            override fun success(tour: Tour?) {
                isLoading.value = false
                networkErrorData.value = null

                tour?.let {
                    tourRepository.tour = it
                    updateEvents()
                } ?: kotlin.run {
                    tourRepository.tour = null
                    tourData.value = null
                }
            }

            override fun failure(error: ApiError) {
                isLoading.value = false
                networkErrorData.value = error.description
            }
        })
    }

    private fun updateEvents() {
        val events = mutableListOf<EventUIModel>()
        (tourRepository.tour?.events ?: emptyList()).forEach { tourEvent ->
            events.add(
                EventUIModel(
                address = tourEvent.address ?: "",
                    venueName = tourEvent.venue ?: "",
                    month = monthString(tourEvent),
                    day = dayString(tourEvent)
            ))
        }

        val imageUrl = tourRepository.tour?.art?.imageUrl
        val width = tourRepository.tour?.art?.width
        val height = tourRepository.tour?.art?.height
        // Art is built only when URL, width and height are all present; a URL with a null height
        // gives null art.
        val art = imageUrl?.let {
            if (width != null && height != null)
                TourArtUIModel(imageUrl, width, height)
            else null
        }

        tourData.value = TourUIModel(events, art)
    }

    private fun dayString(event: Event): String {
        // Pattern d gives an unpadded day, e.g. 5, and MMM below gives the short month name in the
        // default locale.
        return SimpleDateFormat("d", Locale.getDefault()).format(event.eventDate)
    }

    private fun monthString(event: Event): String {
        return SimpleDateFormat("MMM", Locale.getDefault()).format(event.eventDate)
    }
}
