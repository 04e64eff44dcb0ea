/*
 * Holds the state of one post submission: a loading flag and an error message, exposed as
 * read-only LiveData over private mutable fields. createPost raises the flag, wraps the picked
 * image in the multipart type that matches its kind, and runs the request. On failure it clears
 * the flag and publishes the error text. On success it only calls the caller's callback, so the
 * flag stays true. dismissError clears the message.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.PostComposer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalverel.helpontour.API.ApiError
import com.jalverel.helpontour.API.Requests.CreatePostRequest
import com.jalverel.helpontour.API.Requests.CreatePostRequestImpl
import com.jalverel.helpontour.Misc.BitmapMultipartRequestImageImpl
import com.jalverel.helpontour.Misc.GifMultipartRequestImageImpl
import com.jalverel.helpontour.Misc.ImagePicker
import com.jalverel.helpontour.Misc.MultipartRequestImage

/**
 * The request can be passed in, and a default implementation is created otherwise.
 */
class PostComposerViewModel(private val request: CreatePostRequest = CreatePostRequestImpl()) : ViewModel() {
    val isActivityIndicatorVisible: LiveData<Boolean>
        get() = _isActivityIndicatorVisible
    private val _isActivityIndicatorVisible = MutableLiveData<Boolean>()

    val error: LiveData<String>
        get() = _error
    private val _error = MutableLiveData<String>()

    fun createPost(comment: String, image: ImagePicker.PickerResult?, onSuccess: () -> Unit) {
        this._isActivityIndicatorVisible.value = true
        // A null image, or any other picker result kind, sends the post without an image.
        val multipartRequestImage: MultipartRequestImage? = when (image) {
            is ImagePicker.BitmapImage -> BitmapMultipartRequestImageImpl(image)
            is ImagePicker.GifImage -> GifMultipartRequestImageImpl(image)
            else -> null
        }
        request.execute(comment, multipartRequestImage, object : CreatePostRequest.Completion {
            override fun success() {
                // The loading flag is left true here, which keeps the confirm button disabled
                // after success.
                onSuccess()
            }

            override fun failure(error: ApiError) {
                // These use value assignment, which LiveData allows only on the main thread.
                _isActivityIndicatorVisible.value = false
                _error.value = error.description
            }
        })
    }

    fun dismissError() {
        // Observers receive null, which marks that no error is pending.
        this._error.value = null
    }
}
