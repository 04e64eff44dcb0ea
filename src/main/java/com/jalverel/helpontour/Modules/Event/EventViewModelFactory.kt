/*
 * Factory that builds an EventViewModel for the repository and event id given to it.
 */
package com.jalverel.helpontour.Modules.Event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.TourRepository

class EventViewModelFactory(private val tourRepository: TourRepository, private val eventId: Int) : ViewModelProvider.NewInstanceFactory()
{
    override fun <T : ViewModel> create(modelClass: Class<T>): T
    {
        // Returns an EventViewModel through an unchecked cast, whatever modelClass is requested.
        return EventViewModel(tourRepository, eventId) as T
    }
}
