/*
 * Extension helpers that turn an Event into display values: a dated subtitle and a list of link UI
 * models.
 */
@file:JvmName("EventViewModelKt")

package com.jalverel.helpontour.Modules.Event

import com.jalverel.helpontour.Models.Event

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats as abbreviated month, day and four-digit year in the device's default locale.
 */
private fun Event.displayableDateString(): String
{
    val df = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
    return df.format(eventDate)
}

/**
 * A null address still leaves the separator, so the result ends in "date • ".
 */
fun Event.subtitle(): String = "${this.displayableDateString()} • ${this.address ?: ""}"

/**
 * A null links array gives an empty list. Any link missing its url or its name is skipped.
 */
fun Event.links(): List<LinkUIModelInterface>
{
    val linkUIModels = mutableListOf<LinkUIModelInterface>()
    val links = this.links ?: arrayOf()

    for (link in links)
    {
        val url = link.url ?: continue
        val titleString = link.name ?: continue
        linkUIModels.add(LinkUIModel(titleString, url))
    }
    return linkUIModels.toList()
}
