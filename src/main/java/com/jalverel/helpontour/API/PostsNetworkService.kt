/*
 * Front for feed requests. Each method except loadFeedCategories creates a new request object per
 * call and passes the caller's completion straight to it, so results arrive through those request
 * classes' callbacks. Feed categories can be supplied up front, which skips their request.
 */
package com.jalverel.helpontour.API

import com.jalverel.helpontour.API.Requests.BlockUserRequest
import com.jalverel.helpontour.API.Requests.BlockUserRequestImpl
import com.jalverel.helpontour.API.Requests.DeletePostRequest
import com.jalverel.helpontour.API.Requests.DeletePostRequestImpl
import com.jalverel.helpontour.API.Requests.FeedCategoriesRequestImpl
import com.jalverel.helpontour.API.Requests.FeedCategoryRequest
import com.jalverel.helpontour.API.Requests.PostReportRequest
import com.jalverel.helpontour.API.Requests.PostReportRequestImpl
import com.jalverel.helpontour.API.Requests.PostsRequest
import com.jalverel.helpontour.API.Requests.PostsRequestInterface
import com.jalverel.helpontour.API.Requests.likes.DeleteLikeRequest
import com.jalverel.helpontour.API.Requests.likes.DeleteLikeRequestImpl
import com.jalverel.helpontour.API.Requests.likes.GetLikesRequest
import com.jalverel.helpontour.API.Requests.likes.GetLikesRequestImpl
import com.jalverel.helpontour.API.Requests.likes.PostLikeRequest
import com.jalverel.helpontour.API.Requests.likes.PostLikeRequestImpl
import com.jalverel.helpontour.Models.FeedCategory

/**
 * When non-null, these categories are handed to the completion instead of being fetched.
 */
class PostsNetworkService(private val feedCategories: List<FeedCategory>? = null) {
    fun loadFeedCategories(completion: FeedCategoryRequest.Completion) {
        // A non-null list, even an empty one, goes to success at once on the calling thread, and
        // only null triggers FeedCategoriesRequestImpl.
        feedCategories?.let { completion.success(it) }
            ?: return FeedCategoriesRequestImpl().loadFeedCategories(completion)
    }

    fun loadPosts(url: String, completion: PostsRequestInterface.Completion) {
        PostsRequest().loadPosts(url, completion)
    }

    /**
     * The link is passed as given to GetLikesRequestImpl, unlike the id-based like calls.
     */
    fun getLikes(link: String, completion: GetLikesRequest.Completion) {
        GetLikesRequestImpl().execute(link, completion)
    }

    fun postLike(postId: Int, completion: PostLikeRequest.Completion) {
        PostLikeRequestImpl().execute(postId, completion)
    }

    fun deleteLike(likeId: Int, completion: DeleteLikeRequest.Completion) {
        DeleteLikeRequestImpl().execute(likeId, completion)
    }

    /**
     * Uses the post callbacks of PostReportRequest.Completion, postReportPostSuccess or
     * postReportPostFailure.
     */
    fun reportPostRequest(postId: Int, completion: PostReportRequest.Completion) {
        PostReportRequestImpl().reportPost(postId, completion)
    }

    /**
     * Shares its completion type with post reports, but calls postReportUserSuccess or
     * postReportUserFailure.
     */
    fun reportUserRequest(userId: Int, completion: PostReportRequest.Completion) {
        PostReportRequestImpl().reportUser(userId, completion)
    }

    fun blockUser(userId: Int, completion: BlockUserRequest.Completion) {
        BlockUserRequestImpl().execute(userId, completion)
    }

    fun deletePost(postId: Int, completion: DeletePostRequest.Completion) {
        DeletePostRequestImpl().execute(postId, completion)
    }
}
