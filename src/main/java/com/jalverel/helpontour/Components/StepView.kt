/*
 * Draws a two-step progress indicator in one horizontal row: a step icon, a 28dp by 1dp connector
 * line and a second step icon, all tinted with the signup title color. When firstStep is true, the
 * connector and the second icon are drawn at 0.3 alpha, marking the second step as not yet
 * reached.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.view.Gravity
import android.view.ViewManager
import android.widget.LinearLayout
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.wrapContent

class StepView(ctx: Context, private val firstStep: Boolean) : _LinearLayout(ctx) {
  /**
   * Defaults to the not-first state, in which every part is fully opaque.
   */
  constructor(ctx: Context): this (ctx, false)

  init {
    // The inner row wraps its content, and its gravity centers the icons vertically against the
    // thin line.
    linearLayout {
      layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent)
      val txtColor = AppConfig.uiConfig.signup.title.color.hexToColor()
      gravity = Gravity.CENTER_VERTICAL
      imageView {
        setImageDrawable(DrawableBuilder.getImage(R.drawable.ic_step_view, txtColor))
      }.lparams {
        rightMargin = context.dip(16)
      }
      imageView {
        alpha =  if(firstStep) 0.3f else 1.0f
        setImageDrawable(DrawableBuilder.createColorDrawable(txtColor, 0.0f))
      }.lparams(context.dip(28), context.dip(1))
      imageView {
        alpha = if(!firstStep) 1.0f else 0.3f
        setImageDrawable(DrawableBuilder.getImage(R.drawable.ic_step_view, txtColor))
      }.lparams {
        leftMargin = context.dip(16)
      }
    }
  }
}

@AnkoViewDslMarker
inline fun ViewManager.stepView(firstStep: Boolean, init: StepView.() -> Unit = {}): StepView {
  return ankoView({ StepView(it, firstStep) }, theme = 0, init = init)
}
