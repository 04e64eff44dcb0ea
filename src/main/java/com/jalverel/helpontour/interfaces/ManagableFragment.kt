package com.jalverel.helpontour.interfaces

/**
 * A screen that tells its activity how to handle rotation.
 */
interface ManagableFragment {
    /**
     * The fragment is detached and attached again, rebuilding its view, when the screen rotates.
     */
    val shouldBeRecreatedOnRotation: Boolean
    /**
     * The system bars are hidden while the screen is in landscape.
     */
    val shouldHideStatusBarInLandscapeMode: Boolean
}
