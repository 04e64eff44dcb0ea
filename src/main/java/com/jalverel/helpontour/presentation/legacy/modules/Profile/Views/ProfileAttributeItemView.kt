/*
 * Lays out one horizontal, vertically centred profile row: the caption at its natural width, then
 * the value, which takes all remaining width. The value is aligned to the end and cut to one line
 * with an ellipsis. Colours and label styles come from the item style.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.Views

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.data.configuration.models.ProfileItem
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * An attribute row: its caption on the left, the user's value on the right.
 */
class ProfileAttributeItemView(context: Context, caption: String, value: String, style: ProfileItem.ItemStyle) : _LinearLayout(context) {

    init {
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dip(16), 0, dip(16), 0)
        setBackgroundColor(style.backgroundColor.hexToColor())
        textView(caption) { style.titleLabel.apply(this) }.lparams(wrapContent, wrapContent)
        textView(value) {
            style.captionLabel.apply(this)
            gravity = Gravity.END
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(0, wrapContent) {
            weight = 1f
            leftMargin = dip(16)
        }
    }
}
