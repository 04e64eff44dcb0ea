package com.jalverel.helpontour.presentation.usecase.compress

import android.graphics.Bitmap
import com.jalverel.helpontour.domain.core.DomainResponse
import com.jalverel.helpontour.presentation.legacy.misc.ImagePickerResult
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Turns a picked image into the bytes an upload sends: a photo is compressed to JPEG, a GIF is
 * sent as it was picked.
 */
class ConvertToByteArrayUseCase @Inject constructor() {

    operator fun invoke(image: ImagePickerResult): Flow<DomainResponse<ByteArray, Throwable>> = flow<DomainResponse<ByteArray, Throwable>> {
        val bytes = when (image) {
            is ImagePickerResult.BitmapImage -> ByteArrayOutputStream().use { stream ->
                image.bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
                stream.toByteArray()
            }
            is ImagePickerResult.GifImage -> image.data
        }
        emit(DomainResponse.Success(bytes))
    }.catch { emit(DomainResponse.Error(it)) }

    private companion object {
        const val JPEG_QUALITY = 90
    }
}
