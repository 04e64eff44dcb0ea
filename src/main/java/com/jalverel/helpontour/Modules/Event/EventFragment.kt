/*
 * Shows one event's screen: onCreate reads eventId and trackingInfo from the navigation arguments,
 * onCreateView builds an EventView in code, wires its tap callbacks and binds it to an
 * EventViewModel. The view model is built by a factory from the tour repository and eventId. Each
 * of its LiveData values is observed against the view lifecycle and pushed into the view, with an
 * empty default when it is null. onResume asks for a reload, so the data refreshes whenever the
 * screen returns to the foreground.
 */
package com.jalverel.helpontour.Modules.Event

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Misc.logEventLink

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

// ------------------- Event Fragment -------------------
class EventFragment: Fragment() {
    /**
     * Set in setupViewModel during onCreateView, which the fragment lifecycle runs before onResume
     * uses it.
     */
    lateinit var viewModel: EventViewModel

    private lateinit var eventView: EventView

    /**
     * Stays 0 until onCreate copies it from the arguments; it then feeds the view-model factory,
     * so onCreate must run first.
     */
    private var eventId: Int = 0
    /**
     * May be null; it is only forwarded to link analytics.
     */
    private var trackingInfo: String? = null

    // *************************************************
    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was created without navigation arguments.
        val safeArgs =
            EventFragmentArgs.fromBundle(
                arguments!!
            )

        this.eventId = safeArgs.eventId
        trackingInfo = safeArgs.trackingInfo
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = run {
        // The anonymous AnkoComponent wraps the context, adds a new EventView as the root of the
        // AnkoContext and returns it, so that view becomes the fragment's view.
        eventView =
            inflater.context.let { context ->
                object : AnkoComponent<EventFragment> {
                    override fun createView(ui: AnkoContext<EventFragment>): EventView {
                        val view = EventView(
                            AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0)
                        )
                        AnkoInternals.addView(ui, view)
                        return view
                    }
                }.createView(AnkoContext.create(context, this))
            }
        eventView.onContactSupportTap = { openEmailComposer() }
        eventView.onBackButtonTap = {
            this.findNavController().popBackStack()
        }
        // Each tap is logged with trackingInfo before the same URI string is opened with
        // ACTION_VIEW.
        eventView.onLinkTap = { url ->
            logEventLink(App.analytics, url.toURI().toString(), trackingInfo)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toURI().toString()))
            startActivity(intent)
        }
        // Runs after eventView is assigned, because every observer writes into eventView.
        setupViewModel()
        eventView
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not only on first display.
        viewModel.loadEvents()
    }

    // endregion
    // *************************************************

    // *************************************************
    // region Private

    private fun setupViewModel() {
        // ViewModelProviders keeps one view model for this fragment across configuration changes,
        // so the factory and its eventId are only used when none exists yet.
        viewModel =
            ViewModelProviders.of(
                this,
                EventViewModelFactory(
                    App.tourRepository,
                    eventId
                )
            ).get(EventViewModel::class.java)

        // Title
        viewModel.title.observe(viewLifecycleOwner, Observer { title ->
            eventView.setTitle(title ?: "")
        })
        // Subtitle
        viewModel.subtitle.observe(viewLifecycleOwner, Observer { subtitle ->
            eventView.setSubtitle(subtitle ?: "")
        })
        // Information
        viewModel.information.observe(viewLifecycleOwner, Observer { information ->
            eventView.setInformation(information ?: "")
        })
        // Links
        viewModel.links.observe(viewLifecycleOwner, Observer { links ->
            eventView.setLinks(links ?: listOf())
        })
        // Loading state indicator, shown only while nothing has been loaded yet
        viewModel.isLoading.observe(viewLifecycleOwner, Observer { isLoading ->
            val isInitialLoad =
                viewModel.title.value.isNullOrEmpty()
            val isLoadingNow = isLoading ?: false
            // The spinner shows only while loading with no title yet. For example, a refresh after
            // the title "Concert" has loaded leaves the bar hidden.
            eventView.setProgressBarVisible(isInitialLoad && isLoadingNow)
        })
        // Error State
        viewModel.isErrorState.observe(viewLifecycleOwner, Observer { isError ->
            eventView.setErrorState(isError ?: false)
        })
        // Network Error Dialog
        viewModel.networkError.observe(viewLifecycleOwner, Observer { errorMessage ->
            errorMessage?.let {
                val dialog = AlertDialog.Builder(this@EventFragment.context).create()
                dialog.setMessage(it)
                dialog.setButton(
                    AlertDialog.BUTTON_NEUTRAL,
                    "OK"
                ) { dialog, _ ->
                    dialog.dismiss()
                    // After the dialog closes, this tells the view model the message was handled.
                    viewModel.dismissErrorMessage()
                }
                dialog.show()
            }
        })
    }

    private fun openEmailComposer() {
        val intent = Intent(Intent.ACTION_SEND)

        // EXTRA_EMAIL expects an array of recipient addresses; the chooser lets the user pick the
        // sending app.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf<String>(AppConfig.supportEmail))
        intent.type = "text/html"
        startActivity(Intent.createChooser(intent, "Send mail"))
    }

    // endregion
    // *************************************************
}
