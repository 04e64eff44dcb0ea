package com.jalverel.helpontour.domain.configuration

import javax.inject.Inject

/**
 * The membership sign-up page of the artist (config.json's "join" url).
 */
class GetJoinMembershipUrlUseCase @Inject constructor(
    private val configurationRepository: ConfigurationRepository
) {
    operator fun invoke(): String = configurationRepository.getArtistConfiguration().join.url
}
