package com.jalverel.helpontour.Misc

import android.graphics.Bitmap
import com.jalverel.helpontour.presentation.legacy.misc.ImagePickerResult
import java.io.ByteArrayOutputStream

/**
 * An image as a multipart request sends it: its bytes, media type and file name.
 */
interface MultipartRequestImage {
    val data: ByteArray
    val mimeType: String
    val fileName: String
}

class BitmapMultipartRequestImageImpl(image: ImagePickerResult.BitmapImage) : MultipartRequestImage {
    override val data: ByteArray = ByteArrayOutputStream().also { image.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    override val mimeType = "image/jpeg"
    override val fileName = "image.jpg"
}

/**
 * A GIF is sent as picked, so every frame is kept.
 */
class GifMultipartRequestImageImpl(image: ImagePickerResult.GifImage) : MultipartRequestImage {
    override val data: ByteArray = image.data
    override val mimeType = "image/gif"
    override val fileName = "image.gif"
}
