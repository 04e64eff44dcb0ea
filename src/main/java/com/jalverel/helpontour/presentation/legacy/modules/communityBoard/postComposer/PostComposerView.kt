/*
 * Builds the post composer's screen in code as a vertical column: a multi-line text field, a
 * hidden frame holding the picked image with a remove button, an add-image button, and a hidden
 * spinner. The view holds no posting logic. Its owner registers callbacks for text changes and for
 * adding and removing an image, reads textValue, assigns image to show or hide the preview, and
 * calls updateState around sending.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.hexToColor
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.presentation.legacy.misc.ImagePickerResult
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.button
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent

/**
 * The post composer's page: the text field, the picked image with its remove button, the button
 * that picks an image, and a spinner while the post is sent.
 */
@SuppressLint("ViewConstructor")
class PostComposerView(context: Context) : _LinearLayout(context) {

    private val textField: EditText
    private val imageContainer: FrameLayout
    /**
     * These are lateinit because they are assigned inside the frameLayout builder lambda, where a
     * val cannot be initialised.
     */
    private lateinit var imagePreview: ImageView
    private lateinit var removeImageButton: View
    private val addImageButton: View
    private val progress: View

    /**
     * Handlers start as no-ops, so events before the owner registers one are ignored. Each setter
     * replaces the previous handler.
     */
    private var onUpdateImage: () -> Unit = {}
    private var onRemoveImage: () -> Unit = {}
    private var onValueChange: () -> Unit = {}

    /**
     * This is null only if the field has no Editable; otherwise it is the full text, untrimmed.
     */
    val textValue: String? get() = textField.text?.toString()

    /** The picked image, shown under the text; null hides it. */
    var image: ImagePickerResult? = null
        set(value) {
            // The property's own initialiser writes the backing field directly, so this setter
            // first runs on an assignment after init, when imagePreview exists.
            field = value
            imagePreview.setImageBitmap(
                when (value) {
                    is ImagePickerResult.BitmapImage -> value.bitmap
                    is ImagePickerResult.GifImage -> BitmapFactory.decodeByteArray(value.data, 0, value.data.size)
                    null -> null
                }
            )
            imageContainer.visibility = if (value == null) View.GONE else View.VISIBLE
        }

    init {
        orientation = LinearLayout.VERTICAL
        padding = dip(16)
        setBackgroundColor(ArtistConfig.shared.primaryBgColor.hexToColor())

        // Children are added in the order built here, which is their order on screen from top to
        // bottom.
        textField = ankoView({ EditText(it) }, 0) {
            setHint(R.string.post_composer_hint)
            AppConfig.uiConfig.feedParams.messageLabel.apply(this)
            // The field takes multi-line text with sentence capitalisation, and top-start gravity
            // keeps the text at the top of the four-line box.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            gravity = Gravity.TOP or Gravity.START
            minLines = 4
            doAfterTextChanged { onValueChange() }
        }.lparams(matchParent, wrapContent)

        imageContainer = frameLayout {
            visibility = View.GONE
            imagePreview = imageView {
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }.lparams(matchParent, wrapContent)
            removeImageButton = imageButton {
                setImageResource(R.drawable.ic_close)
                contentDescription = context.getString(R.string.post_composer_remove_image)
                setOnClickListener { onRemoveImage() }
            }.lparams(dip(40), dip(40)) { gravity = Gravity.TOP or Gravity.END }
        }.lparams(matchParent, wrapContent) { topMargin = dip(12) }

        addImageButton = button {
            setText(R.string.post_composer_add_image)
            setOnClickListener { onUpdateImage() }
        }.lparams(wrapContent, wrapContent) { topMargin = dip(12) }

        progress = progressBar {
            isIndeterminate = true
            visibility = View.GONE
        }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = dip(12)
        }
    }

    fun setOnUpdateImage(action: () -> Unit) { onUpdateImage = action }
    fun setOnRemoveImage(action: () -> Unit) { onRemoveImage = action }
    fun setOnValueChange(action: () -> Unit) { onValueChange = action }

    /** While a post is sent the text and image can't change, and the spinner turns. */
    fun updateState(isLoading: Boolean) {
        // The image frame itself is left as it is; only its remove button is disabled.
        textField.isEnabled = !isLoading
        addImageButton.isEnabled = !isLoading
        removeImageButton.isEnabled = !isLoading
        progress.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
