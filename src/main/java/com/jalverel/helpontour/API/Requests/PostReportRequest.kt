package com.jalverel.helpontour.API.Requests

/** Reports a comment, a post or a user to the moderators; the reporter no longer sees it. */
interface PostReportRequest {
    fun reportComment(commentId: Int, completion: Completion)
    fun reportPost(postId: Int, completion: Completion)
    fun reportUser(userId: Int, completion: Completion)

    /** Each report calls back its own pair; the others keep their empty bodies. */
    interface Completion {
        fun postReportCommentSuccess() {}
        fun postReportCommentFailure() {}
        fun postReportPostSuccess() {}
        fun postReportPostFailure() {}
        fun postReportUserSuccess() {}
        fun postReportUserFailure() {}
    }
}
