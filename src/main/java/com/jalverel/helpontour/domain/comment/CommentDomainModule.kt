/*
 * Supplies the comment use cases to ViewModels. Five of the six providers wrap the same
 * CommentsRepository binding; the comments config one takes no dependencies. The providers are
 * unscoped, so each injection gets a new instance.
 */
package com.jalverel.helpontour.domain.comment

import com.jalverel.helpontour.domain.configuration.postWithComments.GetCommentsConfigUseCase
import com.jalverel.helpontour.domain.configuration.postWithComments.GetCommentsConfigUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object CommentDomainModule {

    @Provides
    fun providesGetCommentsUseCase(commentsRepository: CommentsRepository): GetCommentsUseCase =
        GetCommentsUseCaseImpl(commentsRepository = commentsRepository)

    @Provides
    fun providesGetCommentRepliesUseCase(commentsRepository: CommentsRepository): GetCommentRepliesUseCase =
        GetCommentRepliesUseCaseImpl(commentsRepository = commentsRepository)

    @Provides
    fun providesSendCommentUseCase(commentsRepository: CommentsRepository): SendCommentUseCase =
        SendCommentUseCaseImpl(commentsRepository = commentsRepository)

    @Provides
    fun providesDeleteCommentUseCase(commentsRepository: CommentsRepository): DeleteCommentUseCase =
        DeleteCommentUseCaseImpl(commentsRepository = commentsRepository)

    @Provides
    fun providesGetUsersToMentionUseCase(commentsRepository: CommentsRepository): GetUsersToMentionUseCase =
        GetUsersToMentionUseCaseImpl(commentsRepository = commentsRepository)

    /**
     * Built without arguments; its implementation comes from the configuration package, not this
     * one.
     */
    @Provides
    fun providesGetCommentsConfigUseCase(): GetCommentsConfigUseCase = GetCommentsConfigUseCaseImpl()
}
