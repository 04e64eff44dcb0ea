/*
 * Contract for assembling the profile screen's configuration on each call.
 */
package com.jalverel.helpontour.domain.configuration.profile

interface GetProfileConfigUseCase {
    operator fun invoke(): ProfileConfigUI
}
