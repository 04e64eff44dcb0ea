package com.jalverel.helpontour.Components

import android.content.Context
import android.view.ViewManager
import android.widget.ImageView
import org.jetbrains.anko.custom.ankoView

/**
 * An ImageView that keeps the id of the image resource it shows in its tag, so a test can tell
 * which image is on screen.
 */
class TestableImageView(context: Context) : ImageView(context) {
    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        tag = resId
    }
}

fun ViewManager.testableImageView(init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ TestableImageView(it) }, theme = 0, init = init)
