/*
 * Contract for avatar uploads; results go through UpdateUserRequestInterface.Completion.
 */
package com.jalverel.helpontour.data.legacy.api.Requests

interface UpdateUserAvatarRequestInterface {
    fun execute(userId: Int, image: ByteArray, completion: UpdateUserRequestInterface.Completion)
}
