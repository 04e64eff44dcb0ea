package com.jalverel.helpontour.domain.achievement

/**
 * One achievement the user has earned, as the profile's carousel and info dialog show it.
 */
data class Achievement(
    val id: String,
    val title: String,
    val description: String,
    val imageUrl: String?,
)
