/*
 * Nullable email and password, which NetworkService hands to its HeadersInterceptor.
 */
package com.jalverel.helpontour.API

interface CredentialsStoreInterface {
    val email: String?
    val password: String?
}
