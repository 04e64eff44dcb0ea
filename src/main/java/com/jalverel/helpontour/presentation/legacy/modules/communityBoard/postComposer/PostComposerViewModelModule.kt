/*
 * Supplies the post composer's view models with a request for creating posts. The provider is
 * unscoped, so each injection gets a new CreatePostRequestImpl.
 */
package com.jalverel.helpontour.presentation.legacy.modules.communityBoard.postComposer

import com.jalverel.helpontour.data.legacy.api.Requests.CreatePostRequest
import com.jalverel.helpontour.data.legacy.api.Requests.CreatePostRequestImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object PostComposerViewModelModule {
    @Provides
    fun provideCreatePostRequest(): CreatePostRequest = CreatePostRequestImpl()
}
