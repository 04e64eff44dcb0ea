package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

/**
 * The screen editing one profile attribute.
 */
@Serializable
class ProfileUpdateAttributeScreen(
    val title: TitleImpl,
    val hint: TitleImpl
)
