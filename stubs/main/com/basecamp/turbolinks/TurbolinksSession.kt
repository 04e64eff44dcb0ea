// Replaces Turbolinks for Android (com.basecamp.turbolinks), which no registry serves: a small
// replacement written for this project from its callers.
package com.basecamp.turbolinks

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * One WebView that visits locations and reports to the current adapter: a finished page as
 * onPageFinished and visitCompleted, a followed link (any main-frame navigation other than a
 * redirect) as visitProposedToLocationWithAction instead of loading it, and failed loads as
 * onReceivedError / requestFailedWithStatusCode.
 */
class TurbolinksSession private constructor(context: Context) {
    private val webViewContext = MutableContextWrapper(context)
    private var adapter: TurbolinksAdapter? = null

    @SuppressLint("SetJavaScriptEnabled")
    val webView: WebView = WebView(webViewContext).apply {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = Client()
    }

    fun activity(activity: Activity): TurbolinksSession = apply { webViewContext.baseContext = activity }

    fun adapter(adapter: TurbolinksAdapter): TurbolinksSession = apply { this.adapter = adapter }

    fun view(view: TurbolinksView): TurbolinksSession = apply { view.attachWebView(webView) }

    fun visit(location: String) {
        webView.loadUrl(location)
    }

    /**
     * Drops the current page, so the next visit loads from scratch.
     */
    fun resetToColdBoot() {
        webView.stopLoading()
        webView.clearHistory()
    }

    private inner class Client : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (!request.isForMainFrame || request.isRedirect) return false
            adapter?.visitProposedToLocationWithAction(request.url.toString(), ACTION_ADVANCE)
            return true
        }

        override fun onPageFinished(view: WebView, url: String?) {
            adapter?.onPageFinished()
            adapter?.visitCompleted()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            if (request.isForMainFrame) adapter?.onReceivedError(error.errorCode)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            if (request.isForMainFrame) adapter?.requestFailedWithStatusCode(errorResponse.statusCode)
        }
    }

    companion object {
        private const val ACTION_ADVANCE = "advance"
        private var default: TurbolinksSession? = null

        fun getDefault(context: Context): TurbolinksSession =
            default ?: TurbolinksSession(context).also { default = it }
    }
}
