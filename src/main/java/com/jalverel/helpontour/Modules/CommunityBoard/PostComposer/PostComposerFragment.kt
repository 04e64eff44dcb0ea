/*
 * Lets the user write a community post with text and an optional image, then submit it. onCreate
 * builds the image picker, toolbar confirm button and view model, and starts observing the view
 * model. onCreateView builds the layout and wires its callbacks, and onResume sets up the host
 * toolbar. The confirm button is enabled only while the text is non-empty and no request is
 * running. A tap sends the text and image to the view model and navigates back on success.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.PostComposer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.Extensions.isDestroyed
import com.jalverel.helpontour.Extensions.safeFindNavController
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.ImagePicker
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.inputMethodManager

class PostComposerFragment : Fragment() {
    internal lateinit var viewModel: PostComposerViewModel
    private var postComposerView: PostComposerView? = null
    private var imagePicker: ImagePicker? = null
    private lateinit var confirmButton: PostComposerConfirmButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both need a context, so they are built here rather than at construction; `!!` throws if
        // the fragment is not attached.
        this.imagePicker = ImagePicker(this.context!!)
        this.confirmButton = PostComposerConfirmButton(this.context!!)
        this.viewModel = ViewModelProviders.of(this).get(PostComposerViewModel::class.java)

        // The observers use the fragment as lifecycle owner, so they can outlive the view; their
        // callbacks reach the view through `?.` and do nothing once it is null.
        this.addObservers()
    }

    override fun onResume() {
        super.onResume()

        // Toolbar setup runs on every resume, after a reset, so this screen's title, confirm
        // button and hidden bottom navigation apply each time it returns to the foreground.
        val activity = this.activity as? MainActivity
        activity?.resetToolbarState()
        activity?.setTitle("New Post")
        activity?.setToolbarRightIcon(confirmButton) {
            this.handleConfirmButtonTap()
        }
        activity?.setBottomNavigationViewVisible(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.postComposerView = PostComposerUi().createView(AnkoContext.create(inflater.context, this, false))
        postComposerView?.setOnUpdateImage {
            this.showImagePickerDialog()
        }
        postComposerView?.setOnRemoveImage {
            this.postComposerView?.setImage(null)
        }
        postComposerView?.setOnValueChange {
            this.updateConfirmButton()
        }
        // Sets the starting state before any edit; with empty text the button is disabled.
        this.updateConfirmButton()
        return postComposerView
    }

    override fun onDestroyView() {
        // The window token comes from the view, so the keyboard is hidden before the view is
        // released below.
        val token = this.postComposerView?.windowToken
        if (token != null) {
            activity?.inputMethodManager?.hideSoftInputFromWindow(token, 0)
        }
        super.onDestroyView()

        // Callbacks and results that arrive after this become no-ops through the null view.
        this.postComposerView = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result goes straight to the view, unless it is null.
        val image = this.imagePicker?.getImageFromActivityResult(requestCode, resultCode, data)
        if (image != null) {
            this.postComposerView?.setImage(image)
        }
    }

    private fun addObservers() {
        this.viewModel.error.observe(this, ErrorObserver(this))
        this.viewModel.isActivityIndicatorVisible.observe(this, Observer {
            updateConfirmButton()
            // A null loading value counts as not loading.
            postComposerView?.updateState(it ?: false)
        })
    }

    private fun handleConfirmButtonTap() {
        // Taps while the button is disabled, such as with empty text or a request in flight, are
        // ignored.
        if (!confirmButton.isEnabled) {
            return
        }
        val commentText = postComposerView?.textValue ?: return
        this.viewModel.createPost(commentText, this.postComposerView?.image) {
            // The request may finish after the fragment has gone, so navigation is skipped in that
            // case.
            if (!this.isDestroyed) {
                this.safeFindNavController()?.popBackStack()
            }
        }
    }

    private fun updateConfirmButton() {
        // Example: text "Hi" with no loading value gives true; the same text while loading is true
        // gives false.
        confirmButton.isEnabled = (postComposerView?.textValue?.isNotEmpty() ?: false) && !(viewModel.isActivityIndicatorVisible.value ?: false)
    }

    private fun showImagePickerDialog() {
        imagePicker?.showPickerDialog(this, null)
    }
}
