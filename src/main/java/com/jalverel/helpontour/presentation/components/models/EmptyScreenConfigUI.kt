/*
 * Pairs the title and subtitle label styles of an empty screen, with a white-text sample for
 * previews.
 */
package com.jalverel.helpontour.presentation.components.models

data class EmptyScreenConfigUI(
    val titleLabelParamsUI: LabelParamsUI,
    val subtitleLabelParamsUI: LabelParamsUI,
) {
    companion object {
        val defaultLightPreview = EmptyScreenConfigUI(
            titleLabelParamsUI = LabelParamsUI.titleLightPreview,
            subtitleLabelParamsUI = LabelParamsUI.defaultLightPreview,
        )
    }
}
