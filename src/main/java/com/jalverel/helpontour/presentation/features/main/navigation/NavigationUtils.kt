package com.jalverel.helpontour.presentation.features.main.navigation

import androidx.navigation.NavOptions
import com.jalverel.helpontour.R

object NavigationUtils {

    /**
     * The new screen slides up from the bottom and slides back down when it is closed.
     */
    fun slideBottomScreenAnimation(): NavOptions = NavOptions.Builder()
        .setEnterAnim(R.anim.slide_in_bottom_newcore)
        .setExitAnim(R.anim.stay_newcore)
        .setPopEnterAnim(R.anim.stay_newcore)
        .setPopExitAnim(R.anim.slide_out_bottom_newcore)
        .build()
}
