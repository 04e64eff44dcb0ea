/*
 * One-method contract reporting whether every listed permission is granted.
 */
package com.jalverel.helpontour.presentation.usecase.permissions

fun interface ArePermissionsGrantedUseCase {
    operator fun invoke(permissions: List<Permission>): Boolean
}
