package com.jalverel.helpontour.Components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.CustomWebViewClient
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

/**
 * Values assigned before onCreate are kept unless the matching argument is present, since each
 * field is overwritten only when its argument is non-null.
 */
open class WebViewFragment : Fragment() {
    val client = CustomWebViewClient()

    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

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

        // A hard cast, so hosting this fragment in any activity other than MainActivity throws
        // here.
        val activity = this.activity as MainActivity
        activity.resetToolbarState()
        activity.setTitle(navbarTitle, navbarSubtitle)
        // Refresh reloads the starting link rather than the current page, so it discards in-page
        // navigation.
        activity.setToolbarRightIcon(RefreshButton(context!!)) { link?.let { webView?.loadUrl(it) } }
        activity.setBottomNavigationViewVisible(true)

        val ui = object : AnkoComponent<WebViewFragment> {
            override fun createView(ui: AnkoContext<WebViewFragment>) = WebViewFragmentView(ui.ctx)
        }
        val view = ui.createView(AnkoContext.create(inflater.context, this))

        webView = view.webView
        progressBar = view.progressBar

        // Both callbacks refresh the back button because the WebView history changes with every
        // navigation.
        client.setOnPageStarted {
            progressBar?.visibility  = View.VISIBLE
            updateBackButtonVisibility()
        }

        client.setOnPageFinished {
            progressBar?.visibility = View.GONE
            updateBackButtonVisibility()
        }

        // The client must be attached before the first loadUrl, or the first page's start and
        // finish callbacks are missed.
        webView?.webViewClient = client

        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.domStorageEnabled = true

        link?.let { webView?.loadUrl(it) }

        return view
    }

    private fun updateBackButtonVisibility() {
        val canGoBack = webView?.canGoBack() ?: false
        // A soft cast, unlike in onCreateView, so a null or different activity skips the toolbar
        // update.
        val activity = activity as? MainActivity

        if (canGoBack) {
            activity?.setToolbarLeftIcon(BackButton(context!!)) {
                webView?.goBack()
            }
        } else {
            activity?.setToolbarLeftIcon(null)
        }
    }
}
