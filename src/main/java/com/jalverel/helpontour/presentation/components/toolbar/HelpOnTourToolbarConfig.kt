package com.jalverel.helpontour.presentation.components.toolbar

import com.jalverel.helpontour.data.configuration.models.LabelParams
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI
import com.jalverel.helpontour.presentation.components.models.toUI

/**
 * What the toolbar shows between its buttons.
 */
sealed class HelpOnTourToolbarConfig {
    data class Title(val title: String?, val labelParams: LabelParamsUI) : HelpOnTourToolbarConfig()

    data class TitleAndSubtitle(
        val title: String?,
        val subtitle: String?,
        val titleLabelParams: LabelParamsUI,
        val subtitleLabelParams: LabelParamsUI,
    ) : HelpOnTourToolbarConfig()

    /** An image named in the config, such as the artist's logo, instead of a title. */
    data class Image(val imageTitle: String?) : HelpOnTourToolbarConfig()

    /** A title in the artist's one-line navigation title style. */
    data class DefaultDesignTitle(val text: String?) : HelpOnTourToolbarConfig()

    companion object {
        /**
         * A configured title image wins over the title text.
         */
        fun setAsImageOrTitle(imageTitle: String?, title: String?, onelineTitle: LabelParams): HelpOnTourToolbarConfig =
            if (!imageTitle.isNullOrEmpty()) Image(imageTitle) else Title(title, onelineTitle.toUI())
    }
}
