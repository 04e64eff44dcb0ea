package com.jalverel.helpontour.core.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes for as long as this owner lives and hands on only non-null values.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, body: (T & Any) -> Unit) =
    liveData.observe(this) { value -> value?.let(body) }
