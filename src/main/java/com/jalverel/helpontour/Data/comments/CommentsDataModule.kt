/*
 * Binds the comments repository and API as app-wide singletons. Every injection point therefore
 * shares one CommentsRepositoryImpl and the single CommentsApiImpl it was built with.
 */
package com.jalverel.helpontour.data.comments

import com.jalverel.helpontour.domain.comment.CommentsRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object CommentsDataModule {

    @Provides
    @Singleton
    fun providesCommentsRepository(commentsApi: CommentsApi): CommentsRepository =
        CommentsRepositoryImpl(commentsApi = commentsApi)

    /**
     * One shared API instance, so its lazy service is built only once.
     */
    @Provides
    @Singleton
    fun providesCommentsApi(): CommentsApi = CommentsApiImpl()
}
