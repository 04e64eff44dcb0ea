package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Tour
import java.util.Observable

/**
 * The tour loaded last, shared by the tour list and the event screens. Observers get a
 * DidUpdateNotification on every change.
 */
class TourRepository : Observable() {
    class DidUpdateNotification

    var tour: Tour? = null
        set(value) {
            field = value
            setChanged()
            notifyObservers(DidUpdateNotification())
        }
}
