/*
 * Fetches a tour asynchronously and reports either a possibly null Tour or an ApiError.
 */
package com.jalverel.helpontour.Modules.Tours

import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.Models.Tour

interface TourRequestInterface {
    interface Completion {
        fun success(tour: Tour?)
        fun failure(error: ApiError)
    }

    fun execute(completion: Completion)
}
