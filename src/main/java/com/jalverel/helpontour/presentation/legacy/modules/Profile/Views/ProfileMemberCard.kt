/*
 * Draws the profile's member card: a 72dp avatar on the left and a column with two single-line,
 * borderless text fields for the name and the number. The callbacks start as no-ops and are
 * replaced through the two setters. When either field loses focus, both current texts go to the
 * name-and-number callback, and pressing Done clears focus to trigger that. setName and setNumber
 * only change the text, so they do not fire the callback.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.Views

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.jalverel.helpontour.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The member card at the top of the profile: the avatar (tap to change it) beside the member's
 * name and number, both edited in place; leaving a field or pressing done hands both values on.
 */
class ProfileMemberCard(context: Context) : _LinearLayout(context) {

    /**
     * A callback defaults to doing nothing, so events before the owner registers one are dropped.
     */
    private var onUpdateNameAndNumber: (String, String) -> Unit = { _, _ -> }
    private var onAvatarUpdate: () -> Unit = {}

    /**
     * Assigned in init. The focus listener reads both fields, and both exist before any focus
     * change can happen.
     */
    private lateinit var avatarImageView: ImageView
    private lateinit var nameEditText: EditText
    private lateinit var numberEditText: EditText

    init {
        gravity = Gravity.CENTER_VERTICAL
        padding = dip(16)
        setBackgroundColor(context.getColor(R.color.coolBlue))

        avatarImageView = imageView {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setOnClickListener { onAvatarUpdate() }
        }.lparams(dip(72), dip(72))

        verticalLayout {
            nameEditText = field(R.string.member_card_name_hint, 20f)
            numberEditText = field(R.string.member_card_number_hint, 16f)
        }.lparams(0, wrapContent) {
            weight = 1f
            leftMargin = dip(16)
        }
    }

    /**
     * Creates one field with a hint resource and a text size in sp, white text, a transparent
     * background and the Done action.
     */
    private fun _LinearLayout.field(hint: Int, size: Float): EditText = ankoView({ EditText(it) }, theme = 0) {
        setHint(hint)
        textSize = size
        setTextColor(Color.WHITE)
        setHintTextColor(context.getColor(R.color.coolBlue_0_4))
        setBackgroundColor(Color.TRANSPARENT)
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_DONE
        // Done clears focus, which fires the focus listener below. Returning false leaves the
        // event unconsumed.
        setOnEditorActionListener { view, _, _ -> view.clearFocus(); false }
        // This fires only on losing focus and always sends both fields, even when only one of them
        // changed.
        setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) onUpdateNameAndNumber(nameEditText.text.toString(), numberEditText.text.toString()) }
    }.lparams(matchParent, wrapContent)

    fun setAvatar(url: String?) {
        // Like the avatar row: a placeholder while loading, and the picture cropped to a circle.
        Glide.with(this).load(url).placeholder(R.drawable.ic_astronaut).transform(CircleCrop()).into(avatarImageView)
    }

    fun setName(name: String?) {
        nameEditText.setText(name)
    }

    fun setNumber(number: String?) {
        numberEditText.setText(number)
    }

    fun setOnUpdateNameAndNumber(onUpdate: (String, String) -> Unit) {
        onUpdateNameAndNumber = onUpdate
    }

    fun setOnAvatarUpdate(onUpdate: () -> Unit) {
        onAvatarUpdate = onUpdate
    }
}
