/*
 * Supplies the date of birth screen's background, picker row and button styles.
 */
package com.jalverel.helpontour.domain.configuration.profile.dateOfBirth

interface GetDateOfBirthConfigUseCase {
    operator fun invoke(): DateOfBirthConfigUI
}
