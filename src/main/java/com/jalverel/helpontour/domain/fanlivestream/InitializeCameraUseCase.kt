/*
 * Contract to start a camera preview in a view, tied to a lifecycle owner.
 */
package com.jalverel.helpontour.domain.fanlivestream

import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner

interface InitializeCameraUseCase {
    suspend operator fun invoke(previewView: PreviewView, lifecycleOwner: LifecycleOwner)
}
