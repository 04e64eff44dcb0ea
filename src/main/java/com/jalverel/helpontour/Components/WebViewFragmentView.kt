/*
 * Holds a WebView that fills the whole view and a ProgressBar centred over it.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.RelativeLayout

/**
 * A full-size web view with a spinner centred over it.
 */
class WebViewFragmentView(context: Context) : RelativeLayout(context) {

    val webView = WebView(context)
    val progressBar = ProgressBar(context)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The spinner is added after the web view, so it draws on top of the page. Showing or
        // hiding it is left to whoever owns this view.
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { addRule(CENTER_IN_PARENT) })
    }
}
