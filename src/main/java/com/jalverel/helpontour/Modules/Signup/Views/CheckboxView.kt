/*
 * Builds a signup row: a 32dp box holding a tinted checkbox, followed by a white label whose text
 * can carry clickable links. Init creates both child views and stores them in nullable fields,
 * which the public members read and write. Callers set the label with setText first, then mark
 * substrings with addLink. Toggling the box invokes onCheckboxCheckedChange.
 */
package com.jalverel.helpontour.Modules.Signup.Views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.presentation.legacy.misc.Font
import com.jalverel.helpontour.Misc.addLink
import com.jalverel.helpontour.R

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.linkTextColor
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class CheckboxView(context: Context) : _LinearLayout(context) {

    /**
     * Null until init builds the layout, so every accessor uses safe calls.
     */
    private var checkbox: CheckBox? = null
    private var textView: TextView? = null

    var isCheckBoxChecked: Boolean
        get() = checkbox?.isChecked ?: false
        set(value) { checkbox?.isChecked = value }

    /**
     * Runs on each check change, including changes made through the isCheckBoxChecked setter.
     */
    var onCheckboxCheckedChange: () -> Unit = {}

    init {
        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        leftPadding = dip(20)
        rightPadding = dip(20)
        this.gravity =  Gravity.TOP
        linearLayout {
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(dip(32), dip(32))
            checkbox = checkBox {
                alpha = 1f
                // buttonTintList exists only from API 21, so older devices keep the default
                // colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) buttonTintList = ColorStateList.valueOf(R.color.black27.toColor())
                setOnCheckedChangeListener { _, _ ->
                    onCheckboxCheckedChange()
                }
            }.lparams(wrapContent, wrapContent) {
                gravity = Gravity.CENTER
            }
        }
        textView = textView {
            text = ""
            typeface = Font.regularTF()
            textSize = 16f
            textColorResource = R.color.white
            // Lets clickable spans added by addLink respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
            linkTextColor = R.color.white.toColor()
        }.lparams(wrapContent, wrapContent) {
            topMargin = dip(4)
        }

    }

    /**
     * Wrapping the text in a SpannableString is what lets addLink attach spans later.
     */
    fun setText(string : String ) {
        textView?.text = SpannableString(string)
    }


    @SuppressLint("ResourceAsColor")
    fun addLink(text: String, startIndex: Int = 0, handler: ()-> Unit): IntRange? {

        // Text not installed through setText can fail this cast, and then the method returns null.
        val string: SpannableString? = textView?.text as? SpannableString

        string?.apply {
            val range = string.addLink(
                    text = text,
                    color = R.color.white.toColor(),
                    startIndex = startIndex,
                    onClickHandler = handler
            )
            textView?.text = string
            // Inside the inline apply, this returns from addLink itself.
            return range
        }

        return null
    }


}
