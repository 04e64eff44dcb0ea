/*
 * Shows a web page under its own toolbar. onCreate copies the title, subtitle and link from the
 * fragment arguments. onCreateView then builds the toolbar through ToolbarManager and the
 * WebViewFragmentView through Anko, wires the client and loads the link. The page start and finish
 * callbacks toggle the progress bar and re-check the WebView history, so the back icon shows only
 * while goBack has a page to return to.
 */
package com.jalverel.helpontour.Components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.Misc.CustomWebViewClient
import com.jalverel.helpontour.Misc.HelpOnTourToolbar
import com.jalverel.helpontour.Misc.ToolbarManager
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

open class WebViewFragment : Fragment() {
    val client = CustomWebViewClient()

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var toolbarManager: ToolbarManager? = null

    protected var navbarTitle : String? = null
    protected var navbarSubtitle : String? = null
    protected var link: String? = null

    companion object {
        const val kTitleArgument = "kTitleArgument"
        const val kSubtitleArgument = "kSubtitleArgument"
        const val kLinkArgument = "kLinkArgument"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing argument leaves the field unchanged. onCreateView reads these fields, so it
        // relies on onCreate having run first.
        if (arguments?.getString(kTitleArgument) != null) {
            navbarTitle = arguments?.getString(kTitleArgument)
        }

        if (arguments?.getString(kSubtitleArgument) != null) {
            navbarSubtitle = arguments?.getString(kSubtitleArgument)
        }

        if (arguments?.getString(kLinkArgument) != null) {
            link = arguments?.getString(kLinkArgument)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The page carries its own toolbar: the main screen hides its toolbar on these pages and
        // shows the bottom bar on its tabs.
        val toolbar = HelpOnTourToolbar(inflater.context)
        val toolbarManager = ToolbarManager(inflater.context, toolbar)
        this.toolbarManager = toolbarManager
        toolbarManager.resetToolbarState()
        toolbarManager.setTitle(navbarTitle, navbarSubtitle)
        // Refresh loads the original link again rather than the current page, so after following
        // links inside the page it returns to the start. With no link it does nothing.
        toolbarManager.setRightIcon(RefreshButton(context!!)) { link?.let { webView?.loadUrl(it) } }

        val ui = object : AnkoComponent<WebViewFragment> {
            override fun createView(ui: AnkoContext<WebViewFragment>) = WebViewFragmentView(ui.ctx)
        }
        val view = ui.createView(AnkoContext.create(inflater.context, this))

        webView = view.webView
        progressBar = view.progressBar

        // The WebView history changes as pages load, so both callbacks re-check the back icon.
        client.setOnPageStarted {
            progressBar?.visibility  = View.VISIBLE
            updateBackButtonVisibility()
        }

        client.setOnPageFinished {
            progressBar?.visibility = View.GONE
            updateBackButtonVisibility()
        }

        // The client is attached before the first loadUrl below, so that first load already drives
        // the progress bar and the back icon.
        webView?.webViewClient = client

        webView?.settings?.javaScriptEnabled = true
        // Wide viewport together with overview mode lays the page out at its own width and zooms
        // out to fit the screen.
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.domStorageEnabled = true

        link?.let { webView?.loadUrl(it) }

        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // Height 0 with weight 1 makes the web content fill the height left under the toolbar.
            addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    private fun updateBackButtonVisibility() {
        val canGoBack = webView?.canGoBack() ?: false
        if (canGoBack) {
            // Without a context the left icon is left as it is.
            toolbarManager?.setLeftIcon(BackButton(context ?: return)) {
                webView?.goBack()
            }
        } else {
            toolbarManager?.setLeftIcon(null)
        }
    }
}
