/*
 * Maps the status string to a domain case by exact match; any other value, including other casing,
 * becomes Unknown.
 */
package com.jalverel.helpontour.data.fanlivestream.model

import com.jalverel.helpontour.domain.livestream.JoinLivestreamRequest

fun JoinLivestreamRequestDTO.toDomain(): JoinLivestreamRequest = when (status) {
    "accepted" -> JoinLivestreamRequest.Accepted(id)
    "fulfilled" -> JoinLivestreamRequest.Fulfilled(id)
    "pending" -> JoinLivestreamRequest.Pending(id)
    else -> JoinLivestreamRequest.Unknown(id)
}
