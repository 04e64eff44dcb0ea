/*
 * A bottom-anchored modal sheet that asks for an access code, built in the constructor with the
 * Anko DSL inside a scroll view. The full-screen backdrop reports taps as cancel. A rounded panel
 * on top of it swallows its own taps and holds a title, a hint, a code field, a submit button, an
 * optional join button and a close button. The owner reacts by assigning the three callback
 * properties. The submit button's enabled state follows the field's text, which requires that
 * addInput and addSubmitButton store their views in fields before updateSubmitButtonState runs at
 * the end of init.
 */
package com.jalverel.helpontour.Modules.UnlockExclusives

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Components.PrimaryButton
import com.jalverel.helpontour.Components.TextInputField
import com.jalverel.helpontour.Components.closeModalButton
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.presentation.legacy.misc.ColorBuilder
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.presentation.legacy.misc.RoundedFrameLayout
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.findMembershipItem
import com.jalverel.helpontour.UIConfigComponents.isJoinNative
import com.jalverel.helpontour.UIConfigComponents.isJoinWeb
import com.jalverel.helpontour.UIConfigComponents.toTypeface

import org.jetbrains.anko._ScrollView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk15.listeners.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Extends Anko's _ScrollView so a tall panel can scroll on small screens while the DSL builders
 * add children directly to it.
 */
class UnlockExclusivesView(context: Context) : _ScrollView(context) {

    /**
     * All three callbacks default to no-ops, so events raised before the owner assigns them are
     * silently dropped.
     */
    var onCancel: () -> Unit = {}
    /**
     * Receives the raw field text with no trimming, so a code typed as " ab1 " arrives with its
     * spaces; only blank input is kept out by the disabled button.
     */
    var onSubmit: (String) -> Unit = {}
    var onJoin: () -> Unit = {}

    private val uiConfig = AppConfig.uiConfig.unlockExclusives

    private var submitButton: Button? = null
    /**
     * Falls back to an empty string while the field does not exist yet or its text is null, which
     * keeps the submit button disabled in those cases.
     */
    private val code: String
        get() = codeInput?.editText?.text?.toString() ?: ""

    /**
     * Nullable because it is assigned only during init by addInput; until then, code reads as
     * empty.
     */
    private var codeInput: TextInputField? = null

    init {
        layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)

        // Stretches the child to the viewport height so the Gravity.BOTTOM placement of the panel
        // pins it to the screen bottom even when the content is shorter than the screen.
        isFillViewport = true

        relativeLayout {
            layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

            // Taps on the backdrop outside the panel dismiss the sheet through the same callback
            // as the close button.
            onClick {
                onCancel()
            }

            ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                topCornerRadius = dip(16)
                bottomCornerRadius = dip(16)

                onClick {
                } // prevents bottom sheet being closed

                frameLayout {
                    backgroundColor = uiConfig.bgColor.hexToColor()

                    // Added before the vertical layout, so FrameLayout draws it underneath the
                    // text and buttons.
                    if (uiConfig.showWeezerImage) {
                        addBokkusImage(this).lparams(width = dip(50), height = dip(106)) {
                            gravity = Gravity.BOTTOM
                            leftMargin = dip(26)
                            bottomMargin = dip(6)
                        }
                    }

                    verticalLayout {
                        verticalLayout {
                            padding = dip(16)

                            addTitle(this).lparams(width = matchParent, height = wrapContent) {
                                topMargin = dip(16)
                                bottomMargin = dip(14)
                            }

                            addSubtitle(this).lparams(width = matchParent, height = wrapContent) {
                                bottomMargin = dip(34)
                            }

                            addInput(this).lparams(width = matchParent, height = wrapContent) {
                                bottomMargin = dip(16)
                            }

                            addSubmitButton(this).lparams(width = matchParent, height = dip(56)) {
                                bottomMargin = dip(16)
                            }

                            // The join button appears if any tab bar item is a web or native join
                            // entry, or if the menu has a membership item; a null menu counts only
                            // the tab bar.
                            val tabbarIncludesJoinItem = AppConfig.uiConfig.tabbar.items.any { it.isJoinWeb || it.isJoinNative }
                            val globalNavigationIncludesJoinItem = (AppConfig.uiConfig.menu?.findMembershipItem() != null)

                            if (tabbarIncludesJoinItem || globalNavigationIncludesJoinItem) {
                                addJoinButton(this).lparams(width = matchParent, height = dip(56))
                            }
                        }.lparams(width = matchParent, height = wrapContent)

                        addCloseButton(this).lparams(width = matchParent, height = dip(44))
                    }.lparams(width = matchParent, height = wrapContent)
                }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }.lparams(width = matchParent, height = wrapContent) {
                gravity = Gravity.BOTTOM
            }
        }.lparams(width = matchParent, height = matchParent)

        // Runs after both the field and the button exist, so the button starts disabled because
        // the field is still empty.
        updateSubmitButtonState()
    }

    private fun addTitle(vm: ViewManager): TextView {
        return vm.textView {
            text = context.getString(R.string.unlock_exclusives_title)
            textColor = uiConfig.header.color.hexToColor()
            textSize = uiConfig.header.fontSize
            typeface = uiConfig.header.font.toTypeface()

            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    private fun addSubtitle(vm: ViewManager): TextView {
        return vm.textView {
            text = uiConfig.hint.text
            textColor = uiConfig.hint.label.color.hexToColor()
            textSize = uiConfig.hint.label.fontSize
            typeface = uiConfig.hint.label.font.toTypeface()

            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    private fun addInput(vm: ViewManager): TextInputField {
        return vm.ankoView({ TextInputField(it) }, theme = 0) {
            editText.hintResource = R.string.unlock_exclusives_input_hint
            setOnValueChanged {
                updateSubmitButtonState()
            }
        }.also {
            codeInput = it
        }
    }

    private fun addSubmitButton(vm: ViewGroup): Button {
        // Kotlin's uppercase() uses the invariant locale, so the title casing does not change with
        // the device language.
        val title = vm.context.getString(R.string.unlock_exclusives_submit_button_title).uppercase()

        return vm.button {
            // A 28dp radius is half of the 56dp button height, which gives the button fully
            // rounded pill ends.
            val cornerRadius = dip(28).toFloat()
            val bgColorList = uiConfig.button.bgColor
            val borderColorList = uiConfig.button.borderColor
            // Supplies the normal, disabled and highlighted backgrounds from the config's paired
            // fill and border colors, so toggling isEnabled in updateSubmitButtonState switches
            // the visual state.
            backgroundDrawable = DrawableBuilder.stateListDrawable(
                { DrawableBuilder.createColorDrawable(bgColorList.normal.hexToColor(), cornerRadius, borderColorList.normal.hexToColor()) },
                { DrawableBuilder.createColorDrawable(bgColorList.disabled.hexToColor(), cornerRadius, borderColorList.disabled.hexToColor()) },
                { DrawableBuilder.createColorDrawable(bgColorList.highlighted.hexToColor(), cornerRadius, borderColorList.highlighted.hexToColor()) }
            )

            setTextColor(PrimaryButton.textColorStateList)
            typeface = uiConfig.button.title.font.toTypeface()
            textSize = uiConfig.button.title.fontSize

            onClick {
                onSubmit(code)
            }

            text = title
        }.also {
            submitButton = it
        }
    }

    private fun addJoinButton(vm: ViewManager): View {
        val title = context.getString(R.string.unlock_exclusives_join_button_title)

        return vm.ankoView({ Button(it) }, theme = 0) {
            // The text color follows the global primary button's normal, highlighted and disabled
            // colors rather than this screen's button config.
            val primaryButtonConfig = AppConfig.uiConfig.primaryButton.title.color
            val colorStateList = ColorBuilder.stateListColor(
                { primaryButtonConfig.normal.hexToColor() },
                highlighted = { primaryButtonConfig.highlighted.hexToColor() },
                disabled = { primaryButtonConfig.disabled.hexToColor() }
            )
            setTextColor(colorStateList)
            onClick {
                onJoin()
            }
        }.apply {
            setHeight(context.dip(56))
            setWidth(matchParent)

            // Fully transparent background, so the join button shows only its text.
            backgroundColor = Color.parseColor("#00000000")
            typeface = Font.semiboldTF()
            textSize = 16f

            // Four spaces on each side widen the text, and clearing transformationMethod turns off
            // the button's default all-caps transformation, so the title keeps its resource
            // casing.
            text = SpannableString("    $title    ")
            transformationMethod = null
        }
    }

    private fun addCloseButton(vm: ViewGroup): View {
        val title = vm.context.getString(R.string.unlock_exclusives_cancel_button_title)

        return vm.closeModalButton(title) {
            onClick {
                onCancel()
            }
        }
    }

    private fun addBokkusImage(vm: ViewGroup): View {
        val image = DrawableBuilder.getImage("bokkus_white_lines")
        return vm.imageView {
            scaleType = ImageView.ScaleType.CENTER
            // Lets the image draw beyond the bounds of the frame layout it is added to.
            vm.clipChildren = false
            setImageDrawable(image)
        }
    }

    private fun updateSubmitButtonState() {
        // isNotBlank keeps whitespace-only input such as "   " disabled; the safe call makes this
        // a no-op if the field reports a change before the button has been created.
        submitButton?.isEnabled = code.isNotBlank()
    }
}
