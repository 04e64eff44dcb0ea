/*
 * Wraps a WebView and a centred ProgressBar in a white relative layout. The web client's
 * page-start and page-finish callbacks toggle the spinner, refresh the back-button state and
 * notify the host through the public callback properties. Nothing loads until reload() is called.
 */
package com.jalverel.helpontour.Modules.Browser

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.Misc.CustomWebViewClient
import com.jalverel.helpontour.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.setBackgroundColorResource
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent

@SuppressLint("ViewConstructor")
class WebBrowserView(private val url: String, context: Context): _RelativeLayout(context) {
	private var webView: WebView? = null
	private var progressBar: ProgressBar? = null

	/**
	 * Set only by updateBackButtonVisibility, so it reflects canGoBack() as of the last page start
	 * or finish.
	 */
	var backButtonVisibile: Boolean = false; private set
	var onBackButtonVisibilityChanged: () -> Unit = {}
	var onPageFinished: (String?, String?) -> Unit = { _, _ -> }

	init {
		setBackgroundColorResource(R.color.white)

		webView = webView {
			webViewClient = createWebClient()
			settings.javaScriptEnabled = true
			settings.loadWithOverviewMode = true
			settings.useWideViewPort = true
		}.lparams(matchParent, matchParent)

		progressBar = progressBar {
			setIndeterminateIndicatorTint(R.color.colorPrimary_0_6.toColor())
		}.lparams(wrapContent, wrapContent) {
			centerInParent()
		}
	}

	private fun createWebClient() = CustomWebViewClient().apply {
		// Hides the spinner, then forwards the page title together with the value the client
		// passes in.
		onPageFinished = {
			progressBar?.visibility = View.GONE
			updateBackButtonVisibility()
			this@WebBrowserView.onPageFinished.invoke(webView?.title, it)
		}

		onPageStarted = {
			progressBar?.visibility = View.VISIBLE
			updateBackButtonVisibility()
		}
	}

	/**
	 * Always loads the constructor url, not the current page.
	 */
	fun reload() { webView?.loadUrl(url) }
	fun goBack() { webView?.goBack() }

	private fun updateBackButtonVisibility() {
		// A null webView counts as unable to go back.
		backButtonVisibile = webView?.canGoBack() ?: false
		onBackButtonVisibilityChanged.invoke()
	}
}
