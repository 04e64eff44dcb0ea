/*
 * Shows the tour as a list of events with optional art, plus a loading spinner and network errors,
 * all driven by the activity-scoped TourViewModel. onCreate subscribes to the view model's
 * LiveData, and onCreateView inflates the layout and wires up the adapter. onResume asks for a
 * fresh load each time the screen returns. Tapping a row turns its position into an event id
 * through the view model and navigates to the event screen.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Tours

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Modules.Tours.*
import com.jalverel.helpontour.R
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig
import com.jalverel.helpontour.presentation.features.main.MainActivity

class TourFragment : Fragment() {

    /**
     * This is the root view, set in onCreateView; both getters search it on every call, so they
     * cannot run before onCreateView.
     */
    private lateinit var tourFragment: View

    private fun getProgressBar(): ProgressBar {
        return tourFragment.findViewById<ProgressBar>(R.id.progressBar)!!
    }

    private fun getRecyclerView(): RecyclerView {
        return tourFragment.findViewById<RecyclerView>(R.id.recyclerView)!!
    }

    private lateinit var viewModel: TourViewModel

    /**
     * Belongs to the fragment instance, so it keeps its rows when only the view is recreated.
     */
    private val adapter = TourAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val factory = TourViewModelFactory(App.tourRepository)
        // Scoped to the activity, so the model and its loaded tour outlive this fragment and are
        // shared with anything else using that scope.
        viewModel = ViewModelProviders.of(activity!!, factory).get(TourViewModel::class.java)

        viewModel.tour.observe(this, Observer { model ->
            model?.let {
                adapter.dataset = model.events.toTypedArray()
                adapter.art = model.art
                adapter.notifyDataSetChanged()
            }
        })

        // The spinner is only shown while loading and there are no events to display yet
        viewModel.activityIndicator.observe(this, Observer { indicatorOn ->
            val shouldShowProgress = indicatorOn ?: false && viewModel.tour.value?.events?.isEmpty() ?: true
            // Elvis binds tighter than &&, so loading with no tour gives true && true and shows
            // the spinner, while loading with 3 events gives true && false and hides it.
            getProgressBar().visibility = if (shouldShowProgress) View.VISIBLE else View.GONE
        })

        viewModel.networkError.observe(this, NetworkErrorObserver(this))
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, not just the first.
        viewModel.loadEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // MainActivity shows its toolbar and the bottom bar on this tab.
        (activity as MainActivity).configureToolbar(HelpOnTourToolbarConfig.Title(AppConfig.uiConfig.tour.title, ArtistConfig.shared.navigationTitle.oneLine.title.toUI()), null, null)

        tourFragment = inflater.inflate(R.layout.tour_fragment, container, false)

        getRecyclerView().setBackgroundColor(hexToColor(AppConfig.uiConfig.primaryBgColor))

        getRecyclerView().adapter = adapter
        getRecyclerView().layoutManager = LinearLayoutManager(tourFragment.context)
        getRecyclerView().addItemDecoration(TourItemOffsetDecorator())

        // The adapter reports a row index, which the view model maps to an event id.
        adapter.setOnEventSelection { eventIndex ->
            showEventScreen(viewModel.getEventId(eventIndex))
        }

        getProgressBar().setIndeterminateIndicatorTint(ContextCompat.getColor(context!!, R.color.white0_6))

        return tourFragment
    }

    private fun showEventScreen(eventId: Int) {
        // Any view inside the navigation host can resolve the controller, so the recycler view is
        // used here.
        val navController = Navigation.findNavController(getRecyclerView())
        navController.navigate(TourFragmentDirections.ActionTourDestToEventFragment(eventId, null))
    }
}
