package com.jalverel.helpontour.UIConfigComponents

import kotlinx.serialization.Serializable

/**
 * No screen reads its values; config.json holds the key.
 */
@Serializable
class EmailVerification
