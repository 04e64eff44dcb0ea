package com.jalverel.helpontour.domain.configuration.loyalty.rewardDetails

import androidx.compose.ui.graphics.Color
import com.jalverel.helpontour.data.configuration.models.LabelParams
import com.jalverel.helpontour.presentation.components.models.CommonButtonConfigUI
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * The reward details screen: the toolbar title style (as configured), background, progress, the
 * credits, status and description labels and the claim button.
 */
data class LoyaltyRewardDetailsConfigUI(
    val toolbarConfigLabelParams: LabelParams,
    val backgroundColor: Color,
    val progressColor: Color,
    val creditsLabelParamsUI: LabelParamsUI,
    val claimButtonConfigUI: CommonButtonConfigUI,
    val statusInfoLabelParamsUI: LabelParamsUI,
    val descriptionLabelParamsUI: LabelParamsUI
)
