/*
 * A clickable, focusable relative layout that shows an optional text label and an optional icon
 * side by side inside a centred linear layout. The constructor builds the view tree with Anko and
 * fills the lateinit references, which the setters and properties then rely on. Each setter hides
 * its view when there is nothing to show. The buttonLayout extension creates one inside an Anko
 * parent and runs its init block.
 */
package com.jalverel.helpontour.presentation.legacy.misc

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

open class ButtonLayout : _RelativeLayout {

    private val linearLayout : LinearLayout

    constructor(context:Context): super(context) {
        isClickable = true
        isFocusable = true

        // The default order is the text section, then the image section; each section is a
        // full-height relative layout that centres its child, so the label and the icon line up
        // vertically.
        linearLayout = linearLayout {
            textLayout = relativeLayout {
                relativeLayout {
                    textView = textView {
                    }.lparams(wrapContent, wrapContent)
                }.lparams(wrapContent, wrapContent) {
                    centerInParent()
                }
            }.lparams(wrapContent, matchParent)

            imageLayout= relativeLayout {
                imageView = imageView {
                    isClickable = false
                    isFocusable = false
                    // Since the icon is neither clickable nor focusable, this makes it show the
                    // pressed or selected state of its parent container instead of its own.
                    isDuplicateParentStateEnabled = true
                }.lparams(wrapContent, wrapContent) {
                    centerInParent()
                }
            }.lparams(wrapContent, matchParent)
        }.lparams(wrapContent, matchParent) {
            centerInParent()
        }

    }

    private lateinit var textLayout : RelativeLayout
    private lateinit var imageLayout : RelativeLayout

    private lateinit var textView : TextView
    private lateinit var imageView : ImageView

    fun setText(text:String?) {
        textView.text = text

        // Only null hides the label; an empty string leaves it VISIBLE.
        if (text == null) {
            textView.visibility = View.GONE
        }
        else {
            textView.visibility = View.VISIBLE
        }
    }

    fun setIcon(icon:Drawable?) {
        imageView.setImageDrawable(icon)
        // This checks the drawable the ImageView now holds rather than the argument, so visibility
        // follows what is actually set.
        if (imageView.drawable == null) {
            imageView.visibility = View.GONE
        }
        else {
            imageView.visibility = View.VISIBLE
        }
    }

    var text: String?
        get() = textView.text?.toString()
        /**
         * JvmName prevents a JVM signature clash with the explicit setText function, which this
         * setter forwards to.
         */
        @JvmName("assignText") set(value) = setText(value)

    var icon: Drawable?
        get() = imageView.drawable
        @JvmName("assignIcon") set(value) = setIcon(value)

    fun setIconFirst(iconFirst:Boolean) {
        val (firstView, secondView) = if (iconFirst) Pair(imageLayout, textLayout) else Pair(textLayout, imageLayout)
        // Both sections are detached and re-added, so the order can be swapped any number of
        // times.
        linearLayout.removeAllViews()
        linearLayout.addView(firstView)
        linearLayout.addView(secondView)
    }

    fun setupTextView(setup : (TextView.() -> Unit)) {
        textView.setup()
    }

    fun setupImageView(setup : (ImageView.() -> Unit)) {
        imageView.setup()
    }
}

fun ViewManager.buttonLayout(init: ButtonLayout.() -> Unit = {}): ButtonLayout =
    ankoView({ ButtonLayout(it) }, theme = 0, init = init)
