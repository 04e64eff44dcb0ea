/*
 * Lets the user take a photo or pick one from the gallery, then turns the activity result into an
 * ImagePickerResult. showPickerDialog offers both sources and starts the matching activity with
 * its own request code from the given fragment or activity. The caller must pass its
 * onActivityResult arguments on to getImageFromActivityResult. Camera photos are written to a
 * single cache file exposed through a FileProvider URI, rotated to match EXIF and then deleted.
 * Gallery GIFs are kept as raw bytes and other images as bitmaps.
 */
package com.jalverel.helpontour.presentation.legacy.misc

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment

import com.jalverel.helpontour.App
import com.jalverel.helpontour.R
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.io.File

class ImagePicker(private val context: Context) {

    /**
     * The same file is reused for every camera capture, so a new capture overwrites any earlier
     * one.
     */
    private val file = File(App.context.cacheDir, "image.tmp")
    private val uri = FileProvider.getUriForFile(context, "com.jalverel.weezer.helpontour.provider", file)

    fun showPickerDialog(fragment: Fragment, title: String?) {
        showPickerDialogOnFragmentOrActivity(fragment, title)
    }

    fun showPickerDialog(activity: Activity, title: String?) {
        showPickerDialogOnFragmentOrActivity(activity, title)
    }

    fun getImageFromActivityResult(requestCode: Int, resultCode: Int, data: Intent?): ImagePickerResult? {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHOTO_FROM_CAMERA || requestCode == PHOTO_FROM_GALLERY) {
                // The camera returns no data URI because its output went to the file URI passed as
                // EXTRA_OUTPUT, so that URI is used instead.
                val uri = if (requestCode == PHOTO_FROM_CAMERA) uri else data?.data
                if (uri != null) {
                    val result = getNormalizedBitmap(uri)
                    // The temporary file is removed after decoding on both paths, so a later
                    // capture starts without a leftover file.
                    if (file.exists()) {
                        file.delete()
                    }
                    return result
                }
            }
        }
        // Other request codes, cancellations and a missing URI all give null, so callers can pass
        // every result through.
        return null
    }

    /**
     * Any lets the fragment and activity overloads share one dialog, and a value that is neither
     * starts nothing.
     */
    private fun showPickerDialogOnFragmentOrActivity(fragmentOrActivity: Any, title: String?) {
        val options = arrayOf(context.getString(R.string.profile_select_avatar_camera),
                context.getString(R.string.profile_select_avatar_gallery))
        AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(options, object: DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        val intent: Intent
                        // Item indices follow the options array: 0 is the camera entry and 1 the
                        // gallery entry.
                        when (which) {
                            0 -> {
                                intent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                                when (fragmentOrActivity) {
                                    is Fragment -> fragmentOrActivity.startActivityForResult(intent, PHOTO_FROM_CAMERA)
                                    is Activity -> fragmentOrActivity.startActivityForResult(intent, PHOTO_FROM_CAMERA)
                                }
                            }
                            1 -> {
                                intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                when (fragmentOrActivity) {
                                    is Fragment -> fragmentOrActivity.startActivityForResult(intent, PHOTO_FROM_GALLERY)
                                    is Activity -> fragmentOrActivity.startActivityForResult(intent, PHOTO_FROM_GALLERY)
                                }
                            }
                        }
                        dialog?.dismiss()
                    }
                })
                .setNegativeButton(R.string.profile_select_avatar_cancel) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }

    private fun getNormalizedBitmap(uri: Uri): ImagePickerResult? {
        var bitmap = MediaStore.Images.Media.getBitmap(App.context.contentResolver, uri) ?: return null
        var result: ImagePickerResult?
        if (uri == this.uri) {
            // Rotates an image
            val exif = ExifInterface(file.absolutePath)
            // A missing tag reads as 0, which falls to the else branch and leaves the bitmap
            // unrotated; flipped or transposed orientations are also left as they are.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            bitmap = when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> bitmap
                ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(bitmap, 180)
                ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(bitmap, 90)
                ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(bitmap, 270)

                else -> bitmap
            }
            result = ImagePickerResult.BitmapImage(bitmap)
        } else {
            // A GIF is returned as its raw bytes so its animation survives, with width and height
            // taken from the decoded bitmap.
            result = if (App.context.contentResolver.getType(uri) == "image/gif") {
                val data = App.context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                if (data != null) ImagePickerResult.GifImage(data, bitmap.width, bitmap.height)
                else null
            } else {
                ImagePickerResult.BitmapImage(bitmap)
            }
        }
        return result
    }

    companion object {
        private const val PHOTO_FROM_CAMERA = 5003
        private const val PHOTO_FROM_GALLERY = 5004
    }

}

/**
 * Holds either a decoded bitmap or a GIF's raw bytes with its pixel size, so callers can branch on
 * the type with when.
 */
sealed class ImagePickerResult {
    class BitmapImage(val bitmap: Bitmap) : ImagePickerResult()
    class GifImage(val data: ByteArray, val width: Int, val height: Int) : ImagePickerResult()
}
