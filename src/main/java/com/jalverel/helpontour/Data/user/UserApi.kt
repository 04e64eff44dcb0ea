package com.jalverel.helpontour.data.user

import com.jalverel.helpontour.data.models.AuthorDTO
import com.jalverel.helpontour.data.models.UserDTO

interface UserApi {
    suspend fun get(): UserDTO

    suspend fun update(userId: Int, user: UserDTO): UserDTO

    /**
     * url is the whole endpoint address; text is sent as its query.
     */
    suspend fun getUsersToMention(url: String, text: String): List<AuthorDTO>

    suspend fun postPushNotificationsToken(userId: Int, pushToken: String)

    /**
     * Signed with authToken rather than the stored one, so it still works while signing out.
     */
    suspend fun deletePushNotificationsToken(userId: Int, pushToken: String, authToken: String)
}
