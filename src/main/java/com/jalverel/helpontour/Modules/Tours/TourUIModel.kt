package com.jalverel.helpontour.Modules.Tours

/**
 * What the tour list shows: one row per event, in the tour's order, and the art above them.
 */
class TourUIModel(val events: List<EventUIModel>, val art: TourArtUIModel?)

class EventUIModel(val address: String, val venueName: String, val month: String, val day: String)

class TourArtUIModel(val imageUrl: String, val width: Int, val height: Int)
