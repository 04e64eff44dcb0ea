package com.jalverel.helpontour.data.core

import android.webkit.CookieManager
import javax.inject.Inject

/**
 * Hands a cookie the API set on to the web views, so web pages share the app's session.
 */
class SetCookieUseCase @Inject constructor() {

    operator fun invoke(url: String, cookie: String) {
        CookieManager.getInstance().setCookie(url, cookie)
    }
}
