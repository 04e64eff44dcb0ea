/*
 * Signs a user in with an Authorization header built from email and password, sent as a GET to
 * api/users/me. The decoded User, which may be null, goes to completion.success.
 */
package com.jalverel.helpontour.API.Requests

import com.jalverel.helpontour.API.NetworkService
import com.jalverel.helpontour.API.execute

class SignInRequest : SignInRequestInterface {

    /**
     * Mutable, so another NetworkService can be assigned before execute, which reads it on every
     * call.
     */
    var networkService = NetworkService.instance

    override fun execute(email: String, password: String, completion: SignInRequestInterface.Completion) {
        val authorizationHeader = NetworkService.buildAuthorizationHeader(email, password)
        val call = networkService.buildService()
            .create(SignInService::class.java)
            .signIn(mapOf(authorizationHeader))
        execute(call, { completion.success(it) }, { completion.failure(it) })
    }
}
