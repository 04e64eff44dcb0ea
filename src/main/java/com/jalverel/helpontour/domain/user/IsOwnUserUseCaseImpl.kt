/*
 * Compares a given id with the stored user id; a null id is never the own user, even when no user
 * is stored.
 */
package com.jalverel.helpontour.domain.user

import com.jalverel.helpontour.data.legacy.LocalPreferencesDataSource
import javax.inject.Inject

class IsOwnUserUseCaseImpl @Inject constructor(
    private val localPreferencesDataSource: LocalPreferencesDataSource
) : IsOwnUserUseCase {

    override fun invoke(userId: Int?): Boolean = userId != null && userId == localPreferencesDataSource.userId
}
