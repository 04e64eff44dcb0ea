/*
 * Builds a TourViewModel around the given repository, whatever modelClass asks for, and returns it
 * through an unchecked cast.
 */
package com.jalverel.helpontour.Modules.Tours

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.Data.TourRepository

class TourViewModelFactory(private val tourRepository: TourRepository) : ViewModelProvider.NewInstanceFactory()
{
    override fun <T : ViewModel> create(modelClass: Class<T>): T
    {
        @Suppress("UNCHECKED_CAST")
        return TourViewModel(tourRepository) as T
    }
}
