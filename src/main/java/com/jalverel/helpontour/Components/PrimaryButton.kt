/*
 * Draws a rounded button styled from the primary button config, whose label can carry a tinted
 * icon. The init block applies the config styling once. fill stores the text, icon and order, then
 * writes either plain text or icon-decorated text. The setText override and setEnabled both route
 * back into fill, and a skip flag stops the recursion, so the icon tint follows the enabled state.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.ViewManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.SpannableStringBuilder
import com.jalverel.helpontour.UIConfigComponents.StateListColor
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.presentation.legacy.misc.ColorBuilder
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import org.jetbrains.anko.AnkoViewDslMarker
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip

class PrimaryButton(context: Context) : AppCompatButton(context) {

  companion object {
    /**
     * Built once per process from the config and shared by every instance; fill also reads it to
     * choose the icon tint.
     */
    private val textColor: StateListColor = AppConfig.uiConfig.primaryButton.title.color
    val textColorStateList: ColorStateList = ColorBuilder.stateListColor(
      { textColor.normal.hexToColor() },
      { textColor.disabled.hexToColor() },
      { textColor.highlighted.hexToColor() }
    )
  }

  /**
   * Arguments from the last fill call; while currentText is null, fill has not run yet and
   * setEnabled does not refill.
   */
  private var currentText: String? = null
  private var currentIcon: Int? = null
  private var currentIconFirst = false
  /**
   * True while fill calls setText, so the override does not call fill again and recurse.
   */
  private var skipRefillText = false

  init {
    // Corner radius of 28dp, used for all three state drawables (normal, disabled, highlighted).
    val r = context.dip(28).toFloat()
    val btn = AppConfig.uiConfig.primaryButton
    backgroundDrawable = DrawableBuilder.stateListDrawable(
      { DrawableBuilder.createColorDrawable(btn.bgColor.normal.hexToColor(), r) },
      { DrawableBuilder.createColorDrawable(btn.bgColor.disabled.hexToColor(), r) },
      { DrawableBuilder.createColorDrawable(btn.bgColor.highlighted.hexToColor(), r) }
    )
    typeface = btn.title.font.toTypeface()
    setTextColor(textColorStateList)
    textSize = btn.title.fontSize
    // Remove upper case
    transformationMethod = null
  }

  fun fill(text: String, @DrawableRes icon: Int? = null, iconFirst: Boolean = false) {
    skipRefillText = true
    currentText = text
    currentIcon = icon
    currentIconFirst = iconFirst
    setText(text)
    if (icon != null) {
      // The icon is tinted once with a fixed color rather than a state list, so a disabled button
      // must take its icon color from the disabled state here; setEnabled re-runs fill to repaint
      // it.
      val iconColor: Int = if (isEnabled) this.textColors.defaultColor else this.textColors.getColorForState(intArrayOf(-android.R.attr.state_enabled), this.textColors.defaultColor)
      val drawable = ResourcesCompat.getDrawable(context.resources, icon, null)
      drawable?.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
      // Spaces separate the icon from the label: for text "Go", iconFirst gives " Go  " and
      // otherwise "  Go ". The result replaces the plain text set just before.
      val text2 = SpannableStringBuilder().setText(if (iconFirst) " $text  " else "  $text ").setIcon(drawable!!, iconFirst, Gravity.CENTER_VERTICAL).build()
      setText(text2)
    }
    skipRefillText = false
  }

  override fun setText(text: CharSequence?, type: TextView.BufferType?) {
    super.setText(text, type)
    // Any text change made outside fill goes through fill with no icon, so a previously set icon
    // is dropped.
    if (!skipRefillText) {
      fill(text.toString())
    }
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    // Refill so the icon tint matches the new enabled state.
    currentText?.let { fill(it, currentIcon, currentIconFirst) }
  }
}

@AnkoViewDslMarker
inline fun ViewManager.primaryButton(text: String = "", @DrawableRes icon: Int? = null, init: Button.() -> Unit = {}): PrimaryButton {
  // fill runs after init, so the text argument here replaces any text set inside init.
  return ankoView({ PrimaryButton(it) }, theme = 0, init = init).also { it.fill(text, icon) }
}
