/*
 * Builds the livestream chat overlay in code: an empty spacer, the message list, and an input row
 * with a send label. The owner attaches an adapter through recyclerView and listens to typing and
 * to the send tap through the setters. It also enables or disables both controls and calls
 * replaceInputTextValue to put text into the field.
 */
package com.jalverel.helpontour.presentation.legacy.modules.livestream

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.toColor
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * The livestream chat over the lower part of the player: the messages, newest at the bottom, and
 * a field with a send button.
 */
class CommentsView(context: Context) : _LinearLayout(context) {

    lateinit var recyclerView: RecyclerView
    lateinit var inputEditText: EditText
    private lateinit var sendButton: TextView
    /**
     * This stays null until a handler is registered, so typing before that reaches no one.
     */
    private var onInputTextChanged: ((String) -> Unit)? = null

    init {
        orientation = LinearLayout.VERTICAL

        // The spacer and the list equally share the height left after the input row (weight 1
        // each), so the messages fill only the lower half. For example, 1000 px of free height
        // gives 500 px to each.
        view().lparams(width = matchParent, height = 0) { weight = 1f }

        recyclerView = ankoView({ RecyclerView(it) }, theme = 0) {
            // Newest first in the list, drawn from the bottom up.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
        }.lparams(width = matchParent, height = 0) { weight = 1f }

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            backgroundColor = R.color.black7_06.toColor()
            padding = dip(8)

            inputEditText = ankoView({ EditText(it) }, theme = 0) {
                hint = context.getString(R.string.comment_hint)
                textColor = R.color.white.toColor()
                setHintTextColor(R.color.white.toColor())
                // This fires after every edit, including edits made through replaceInputTextValue,
                // and passes the field's whole text.
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        onInputTextChanged?.invoke(s.toString())
                    }
                })
            }.lparams(width = 0, height = wrapContent) { weight = 1f }

            // The send control is a plain text view that becomes clickable through setOnSend.
            sendButton = textView(R.string.livestream_send_button) {
                textColor = R.color.white.toColor()
                padding = dip(8)
            }.lparams(width = wrapContent, height = wrapContent)
        }.lparams(width = matchParent, height = wrapContent)
    }

    fun setOnInputTextChanged(handler: (String) -> Unit) {
        onInputTextChanged = handler
    }

    fun setOnSend(handler: () -> Unit) = sendButton.setOnClickListener { handler() }

    fun setSendButtonEnabled(isEnabled: Boolean) {
        sendButton.isEnabled = isEnabled
        // A disabled button is dimmed to 40% opacity so its state is visible.
        sendButton.alpha = if (isEnabled) 1f else 0.4f
    }

    fun setInputTextEnabled(isEnabled: Boolean) {
        inputEditText.isEnabled = isEnabled
    }

    /**
     * Puts value in place of the text in range, or of the whole text when range is null, and moves
     * the cursor behind it.
     */
    fun replaceInputTextValue(value: String, range: IntRange?) {
        // range is inclusive, so its end becomes last + 1 for Editable.replace, whose end is
        // exclusive. For example, text "hi @jo" with range 3..5 and value "@john " gives "hi @john
        // " with the cursor at 9. A null range replaces everything and puts the cursor at
        // value.length.
        val text = inputEditText.text
        val start = range?.first ?: 0
        text.replace(start, range?.let { it.last + 1 } ?: text.length, value)
        inputEditText.setSelection(start + value.length)
    }
}
