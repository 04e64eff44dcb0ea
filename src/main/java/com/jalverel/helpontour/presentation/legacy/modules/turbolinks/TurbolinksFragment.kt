/*
 * Fragment that shows one link in a Turbolinks web view and mirrors the page title into the
 * navigation title. open() stores the link and adapter in companion fields and then navigates; the
 * no-arg constructor takes and clears them. A restored fragment reads the link from its saved
 * state instead. onCreate wires reload and title handlers into the wrapping ProxyAdapter,
 * onCreateView builds the view, and onViewCreated binds the session to that view before visiting.
 */
package com.jalverel.helpontour.presentation.legacy.modules.turbolinks

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import com.jalverel.helpontour.Modules.navigation.NavigationChildFragment
import com.jalverel.helpontour.Modules.turbolinks.HelpOnTourTurbolinksAdapter
import com.jalverel.helpontour.Modules.turbolinks.ProxyAdapter
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksGlobalAdapter
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksFragmentView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.basecamp.turbolinks.TurbolinksSession
import androidx.navigation.NavController
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

class TurbolinksFragment : NavigationChildFragment {
  /**
   * Null until onViewCreated, so a reload before the view exists only resets nothing and skips the
   * visit.
   */
  private var turbolinksSession: TurbolinksSession? = null
  private var turbolinksView: TurbolinksFragmentView? = null
  private lateinit var link: String
  private lateinit var adapter: ProxyAdapter

  constructor(link: String, adapter: HelpOnTourTurbolinksAdapter) : super() {
    this.link = link
    this.adapter = ProxyAdapter(adapter)
  }

  /**
   * The no-arg path used when navigation creates the fragment; it takes the values left by open().
   * With none left, the fragment is being restored (after a rotation) and onCreate takes its saved
   * link, or throws if there is none.
   */
  constructor() : super() {
    initialize(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A restored fragment opens its saved link again with the app's link routing.
    if (!::adapter.isInitialized) {
      link = savedInstanceState?.getString(LINK) ?: throw Exception("TurbolinksFragment can only be created using TurbolinksFragment.Companion.open(...) function or initialized with `link` and `adapter` parameters")
      adapter = ProxyAdapter(globalTurbolinksAdapter(TurbolinksGlobalAdapter()))
    }

    // A reload cold-boots the session and revisits the link only while a view exists; without a
    // view, onViewCreated does the visit later.
    adapter.forceReload = {
      turbolinksSession?.resetToColdBoot()
      if (view != null) openLink()
    }

    // The page title is read after each completed visit; a missing title becomes an empty string.
    adapter.onVisitCompletedHandler = {
      updateTitle(turbolinksSession?.webView?.title ?: "")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val context = object : AnkoComponent<TurbolinksFragment> {
      override fun createView(ui: AnkoContext<TurbolinksFragment>): TurbolinksFragmentView = TurbolinksFragmentView(ui.ctx)
    }
    turbolinksView = context.createView(AnkoContext.create(inflater.context, this, false))
    return turbolinksView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The session needs the view created in onCreateView and must be bound before openLink visits
    // through it.
    setupSession()
    openLink()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The saved link is what onCreate falls back to when the companion holds no pending values.
    outState.putString(LINK, link)
  }

  @SuppressLint("ObsoleteSdkInt")
  private fun setupSession() {
    // The default session is shared, so it is rebound to this fragment's activity, adapter and
    // view each time the view is created.
    turbolinksSession = TurbolinksSession.getDefault(activity as Context)
      .activity(activity as Activity)
      .adapter(adapter)
      .view(turbolinksView!!.turbolinksView)

    val cookieManager = CookieManager.getInstance()
    // Third-party cookies can only be enabled per web view from Lollipop on; older versions skip
    // this step.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      cookieManager.setAcceptThirdPartyCookies(turbolinksSession!!.webView, true)
  }

  private fun openLink() {
    turbolinksSession?.visit(link)
    // The title is blanked until the completed-visit handler supplies the page's title.
    updateTitle("")
  }

  private fun updateTitle(title: String) {
    // With no navigation fragment holding this one, the activity toolbar shows the title directly.
    if (navigationFragment?.get() == null)
      (activity as? MainActivity)?.configureToolbar(HelpOnTourToolbarConfig.DefaultDesignTitle(title), null, null)

    navigationTitle = title
  }

  companion object {
    private const val LINK = "link"
    /**
     * Static hand-off fields that survive between open() and the constructor call made when
     * navigation creates the fragment.
     */
    private var pendingLink: String? = null
    private var pendingAdapter: HelpOnTourTurbolinksAdapter? = null

    @SuppressLint("ResourceType")
    fun open(navController: NavController, link: String, adapter: HelpOnTourTurbolinksAdapter, navigationArguments: Bundle? = null) {
      pendingLink = link
      pendingAdapter = adapter
      navController.navigate(R.id.turbolinksFragment, navigationArguments)
    }

    private fun initialize(fragment: TurbolinksFragment) {
      val link = pendingLink
      val adapter = pendingAdapter

      // With either value missing nothing is set, leaving adapter uninitialized so onCreate uses
      // the saved link.
      if (link == null || adapter == null) return
      fragment.link = link
      fragment.adapter = ProxyAdapter(adapter)

      // Clearing the fields keeps a later restored fragment from reusing this link and adapter.
      pendingLink = null
      pendingAdapter = null
    }
  }
}
