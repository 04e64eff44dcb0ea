/*
 * Shows a front-camera preview in a PreviewView, bound to a lifecycle owner. The camera provider's
 * future is awaited as a suspending call, and then a single Preview use case is bound. Binding
 * failures are logged and rethrown.
 */
package com.jalverel.helpontour.domain.fanlivestream

import android.content.Context
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class InitializeCameraUseCaseImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : InitializeCameraUseCase {
    override suspend fun invoke(previewView: PreviewView, lifecycleOwner: LifecycleOwner) {
        // Camera binding must run on the main thread, so the whole setup switches there, whatever
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            val cameraProvider = getCameraProvider(context)

            val preview = Preview.Builder().build().also {
                it.surfaceProvider = previewView.surfaceProvider
            }

            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

            try {
                // Clearing earlier bindings first leaves only this preview bound to the camera.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, preview)
            } catch (e: Exception) {
                // Rethrown after logging so that the caller still sees the binding failure.
                Log.e("CameraBinding","InitializeCameraUseCase binding failed", e)
                throw e
            }
        }
    }

    private suspend fun getCameraProvider(context: Context): ProcessCameraProvider {
        return suspendCancellableCoroutine { continuation ->
            val providerFuture = ProcessCameraProvider.getInstance(context)

            // Runs on the main executor once the future completes, so get() does not block. If the
            // future failed, get() throws there, and the coroutine resumes with that exception.
            providerFuture.addListener({
                try {
                    continuation.resume(providerFuture.get())
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            }, ContextCompat.getMainExecutor(context))
        }
    }

}
