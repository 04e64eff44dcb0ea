/*
 * Shows a screen for entering an exclusives unlock code, drives its view model and reacts to the
 * result. In onCreate it gets the view model, clears any earlier result and starts observing it:
 * success calls onFinish, and an error shows a dialog. onCreateView builds UnlockExclusivesView
 * with Anko and wires its callbacks. Cancel calls onClose, submit sends the code to the view
 * model, and join closes the screen and then opens a join destination or membership link.
 */
package com.jalverel.helpontour.Modules.UnlockExclusives

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController

import com.jalverel.helpontour.App
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.ViewModelResourceStatus
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.Tabbar
import com.jalverel.helpontour.UIConfigComponents.findMembershipItem
import com.jalverel.helpontour.UIConfigComponents.isJoinNative
import com.jalverel.helpontour.UIConfigComponents.isJoinWeb
import com.jalverel.helpontour.Utils

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class UnlockExclusivesFragment : Fragment() {

    var onClose: () -> Unit = { }
    var onFinish: () -> Unit = { }

    lateinit var viewModel: UnlockExclusivesViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to the activity, so it outlives this fragment and keeps its
        // last result; reset must run before observing, or the observer would at once replay an
        // old success (calling onFinish) or an old error.
        viewModel = ViewModelProviders.of(
            activity!!,
            UnlockExclusivesViewModelFactory(App.userRepository)
        ).get(UnlockExclusivesViewModel::class.java)

        viewModel.reset()
        // A null result after reset or dismiss, and LOADING, both fall through to the else branch
        // and do nothing.
        viewModel.result.observe(this, Observer {
            when (it?.status) {
                ViewModelResourceStatus.SUCCESS -> {
                    onFinish()
                }
                ViewModelResourceStatus.ERROR -> {
                    // Dismissing clears the result, so a lifecycle restart does not redeliver the
                    // same error and show the dialog again.
                    Utils.displayDialog(context!!, it.error) {
                        viewModel.dismissErrorMessage()
                    }
                }
                else -> Unit
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<UnlockExclusivesFragment> {
            override fun createView(ui: AnkoContext<UnlockExclusivesFragment>): UnlockExclusivesView {
                // The AnkoContext acts as the ViewManager, so adding the view to it makes the view
                // the root that createView returns.
                val manager: ViewManager = ui
                val view = UnlockExclusivesView(
                    AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(manager), 0)
                )
                AnkoInternals.addView(manager, view)
                return view
            }
        }
        // The false argument keeps Anko from setting the view as content on this fragment; Android
        // attaches the returned view instead.
        return ankoContext.createView(
            AnkoContext.create(
                inflater.context,
                this,
                false
            )
        ).apply {
            onCancel = { onClose() }
            // The code goes to the view model only; the outcome arrives later through the observer
            // in onCreate.
            onSubmit = {  viewModel.unlockExlusives(it) }
            onJoin = {
                onClose()

                // Prefer a native join screen, then a web join screen, then the membership menu link
                val joinResource = if (AppConfig.uiConfig.tabbar.items.any(Tabbar.Item::isJoinNative))
                    R.id.join_dest
                else if (AppConfig.uiConfig.tabbar.items.any(Tabbar.Item::isJoinWeb))
                    R.id.join_web_dest
                else
                    null

                if (joinResource != null) {
                    // The label is needed because inside apply the receiver is the view, not the
                    // fragment.
                    this@UnlockExclusivesFragment.findNavController().navigate(joinResource)
                } else {
                    // This is reached when no tab item is native or web join; with no membership
                    // item, no URL or a host other than MainActivity, the join does nothing after
                    // closing.
                    val menu = AppConfig.uiConfig.menu?.findMembershipItem()
                    menu?.url?.let {
                        val activity = activity as? MainActivity
                        activity?.openBrowser(it, menu.title)
                    }
                }
            }
        }
    }
}
