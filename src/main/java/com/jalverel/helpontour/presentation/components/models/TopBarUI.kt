package com.jalverel.helpontour.presentation.components.models

/**
 * The icons a screen's own top bar shows on its right.
 */
data class TopBarUI(
    val items: List<IconUI>,
) {
    companion object {
        val defaultPreview = TopBarUI(listOf(IconUI.Resource.defaultLightPreview))
    }
}
