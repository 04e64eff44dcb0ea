/*
 * Represents a join request as one of four sealed states that share a request id, so callers can
 * match all of them exhaustively with when.
 */
package com.jalverel.helpontour.domain.livestream

sealed class JoinLivestreamRequest(open val id: Int) {
    data class Pending(override val id: Int) : JoinLivestreamRequest(id)
    data class Accepted(override val id: Int) : JoinLivestreamRequest(id)
    data class Fulfilled(override val id: Int) : JoinLivestreamRequest(id)
    data class Unknown(override val id: Int) : JoinLivestreamRequest(id)
}
