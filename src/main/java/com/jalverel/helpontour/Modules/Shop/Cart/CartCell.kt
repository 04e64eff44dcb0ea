/*
 * Builds one cart row: a rounded container with the item content and its quantity controls, plus a
 * hidden remove-confirmation overlay stacked on top of it in the same constraint layout. The
 * caller assigns the three callbacks and passes display text through fill. A remove click in the
 * content fades the overlay in. "No" fades it out and then hides it, while "Yes" only calls
 * onRemove and leaves the next step to the caller.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.R
import com.jalverel.helpontour.toDipFloat
import com.fivehundredpx.android.blur.BlurringView

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.constraint.layout.constraintLayout

class CartCell(context: Context) : _RelativeLayout(context) {
  /**
   * The callbacks default to no-ops, so taps made before a caller assigns them do nothing.
   */
  var onRemove: () -> Unit = {}
  var onIncreaseQty: () -> Unit = {}
  var onDecreaseQty: () -> Unit = {}

  /**
   * These views are assigned only inside init, so fill and the mode switches can use them on any
   * constructed cell.
   */
  private lateinit var controlsView: CartItemQuantityControls
  private lateinit var contentView: OrderItemContentView
  private lateinit var bluringView: BlurringView
  private lateinit var removingView: RelativeLayout

  init {
    roundedCornerLayout {
      cornerRadius = toDipFloat(8)
      constraintLayout {
        contentView = cartItemContentView {
          // The controls are created here and handed to the content view, and the reference is
          // also kept so fill can update them directly.
          controlsView = CartItemQuantityControls(context)
          addControls(controlsView)
          onRemoveClick = { switchToRemoveMode() }
          // Wrapping the call in a lambda reads the cell's property at tap time, so a callback
          // assigned after construction still takes effect.
          controlsView.onIncreaseQty = { onIncreaseQty() }
          controlsView.onDecreaseQty = { onDecreaseQty() }
        }.lparams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT) {
          leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
          rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
          topToTop = ConstraintLayout.LayoutParams.PARENT_ID
          bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        // Remove confirmation overlay drawn over a blurred copy of the item
        removingView = relativeLayout {
          // The overlay starts GONE, so only the item content shows until switchToRemoveMode runs.
          visibility = View.GONE
          backgroundColorResource = R.color.white

          bluringView = blurringView {
            // Blurs contentView, which is already assigned at this point because the content is
            // built before the overlay.
            setBlurredView(contentView)
          }.lparams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

          relativeLayout {
            val conf = AppConfig.uiConfig.joinAndShopNative.cart.removeConfirmation
            textView {
              // The button row below is positioned BELOW this id.
              id = R.id.cart_cell_tv_id
              textResource = R.string.cart_remove_confirmation_title
              gravity = Gravity.CENTER
              typeface = Font.semiboldTF()
              textSize = 24f
              textColor = conf.titleColor.hexToColor()
            }.lparams(RelativeLayout.LayoutParams.MATCH_PARENT, dip(36))

            relativeLayout {
              button {
                // The "No" button is placed RIGHT_OF this id.
                id = R.id.cart_cell_yes_button
                isAllCaps = false
                textResource = R.string.cart_remove_confirmation_yes_title
                gravity = Gravity.CENTER
                typeface = Font.semiboldTF()
                textSize = 16f
                textColor = conf.confirmButtonColor.hexToColor()
                backgroundColorResource = R.color.transparent
                // The cell stays in remove mode here; removing or reusing the row is left to
                // onRemove.
                onClick { onRemove() }
              }.lparams(dip(159), dip(56))
              button {
                isAllCaps = false
                textResource = R.string.cart_remove_confirmation_no_title
                gravity = Gravity.CENTER
                typeface = Font.semiboldTF()
                textSize = 16f
                textColor = conf.declineButtonColor.hexToColor()
                backgroundColorResource = R.color.transparent
                onClick { switchToNormalMode() }
              }.lparams(dip(82), dip(56)) {
                addRule(RelativeLayout.RIGHT_OF, R.id.cart_cell_yes_button)
              }
            }.lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
              topMargin = dip(16)
              addRule(RelativeLayout.BELOW, R.id.cart_cell_tv_id)
              addRule(CENTER_HORIZONTAL)
            }
          }.lparams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
            addRule(CENTER_IN_PARENT)
          }
        }.lparams(ConstraintLayout.LayoutParams.MATCH_PARENT, dip(0)) {
          leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
          rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
          topToTop = ConstraintLayout.LayoutParams.PARENT_ID
          bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
      }.lparams(FrameLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    }.lparams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

    lparams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
  }

  /**
   * Title, image and size go to the content view, while quantity/price and total go to the
   * controls; null values are passed through unchanged.
   */
  fun fill(title: String, imageUrl: String?, size: String?, qtyAndPrice: String?, total: String?) {
    contentView.fill(title, imageUrl, size)
    controlsView.fill(qtyAndPrice, total)
  }

  fun switchToRemoveMode() {
    // Redraws the blur so it reflects the content as currently filled, not an older snapshot.
    bluringView.invalidate()
    // Alpha is zeroed before the view becomes VISIBLE, so it fades in from 0 to 1 over 300 ms with
    // no flash.
    removingView.alpha = 0f
    removingView.visibility = View.VISIBLE
    // Clearing the listener stops a listener left by switchToNormalMode from setting GONE at the
    // end of this fade-in.
    removingView.animate().alpha(1f).setDuration(300).setListener(null)
  }

  fun switchToNormalMode() {
    removingView.animate().alpha(0f).setDuration(300).setListener(object: AnimatorListenerAdapter() {
      override fun onAnimationEnd(p0: Animator) {
        // Hiding waits until the fade ends so the fade stays visible; GONE then removes the
        // overlay from layout and touch handling.
        removingView.visibility = View.GONE
      }
    })
  }
}
