package com.jalverel.helpontour.presentation.legacy.misc

import androidx.fragment.app.FragmentActivity
import com.jalverel.helpontour.data.legacy.UserRepositoryLegacy
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserAvatarRequest
import com.jalverel.helpontour.data.legacy.api.Requests.UpdateUserRequest
import com.jalverel.helpontour.presentation.usecase.compress.ConvertToByteArrayUseCase

/**
 * The activity's holder of what updating the signed-in user's profile takes: the user store, the
 * two update requests and the image converter.
 */
class UserProfileUpdater(
    private val activity: FragmentActivity,
    private val userRepository: UserRepositoryLegacy,
    private val updateUserRequest: UpdateUserRequest,
    private val updateUserAvatarRequest: UpdateUserAvatarRequest,
    private val convertToByteArrayUseCase: ConvertToByteArrayUseCase
)
