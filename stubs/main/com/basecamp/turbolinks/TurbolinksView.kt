// Replaces Turbolinks for Android (com.basecamp.turbolinks), which no registry serves: a small
// replacement written for this project from its callers.
package com.basecamp.turbolinks

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

/**
 * The container that shows the session's WebView.
 */
class TurbolinksView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    internal fun attachWebView(webView: WebView) {
        if (webView.parent === this) return
        (webView.parent as? ViewGroup)?.removeView(webView)
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
