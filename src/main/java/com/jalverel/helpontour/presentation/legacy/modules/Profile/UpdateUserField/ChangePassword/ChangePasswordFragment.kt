/*
 * Hosts the change-password screen. onCreate gets a fragment-scoped ChangePasswordViewModel and
 * registers observers that push its field errors, submit state and loading state into the current
 * view. onCreateView then builds the Anko view and wires the three inputs and the submit button
 * back into the view model. The observers are bound to the fragment's own lifecycle, so they
 * deliver only once it has started, and by then view has been assigned.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangePassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.jalverel.helpontour.App
import com.jalverel.helpontour.core.Utils
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator

import androidx.lifecycle.Observer

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.jetbrains.anko.AnkoContext

@AndroidEntryPoint(Fragment::class)
class ChangePasswordFragment : Hilt_ChangePasswordFragment() {

    /**
     * Hilt injects this when the fragment attaches, so it is set before the submit button can be
     * clicked.
     */
    @Inject
    lateinit var navigator: Navigator

    private var viewModel: ChangePasswordViewModel? = null
    private var view: ChangePasswordView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so entered values and errors persist across configuration changes
        // and start empty each time the screen is opened.
        viewModel = ViewModelProviders.of(
            this,
            ChangePasswordViewModelFactory(App.userRepository, App.credentialsStore)
        ).get(ChangePasswordViewModel::class.java)
        addObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? MainActivity)?.resetToolbarState()
        view = ChangePasswordFragmentUI().createView(AnkoContext.create(inflater.context, this))
        // This must follow the assignment above, since the listeners are attached to the newly
        // built view; each rebuilt view is wired again.
        setupView()
        return view
    }

    private fun addObservers() {
        viewModel?.oldError?.observe (this, Observer {
            view?.oldIF?.error = it
        })
        viewModel?.newError?.observe (this, Observer {
            view?.newIF?.error = it
        })
        viewModel?.confirmationError?.observe (this, Observer {
            view?.confirmationIF?.error = it
        })
        viewModel?.baseError?.observe (this, Observer {
            // Null values are ignored; each non-null message that is delivered opens a dialog.
            it?.let { Utils.displayDialog(requireContext(), it) }
        })
        viewModel?.submitEnabled?.observe (this, Observer {
            // A null value leaves the button disabled.
            view?.submitButton?.isEnabled = it ?: false
        })
        viewModel?.isLoading?.observe (this, Observer {
            // Only true shows the indicator; false or null hides it.
            view?.progressIndicator?.visibility = if (it == true) View.VISIBLE else View.GONE
        })
    }

    private fun setupView() {
        view?.oldIF?.let {
            // Inside the listener, it is the entered value, not the input field.
            it.setOnValueChanged { viewModel?.setOld(it) }
        }
        view?.newIF?.let {
            it.setOnValueChanged { viewModel?.setNew(it) }
        }
        view?.confirmationIF?.let {
            it.setOnValueChanged { viewModel?.setConfirmation(it) }
        }
        view?.submitButton?.let {
            // Once the server has taken the new password, the screen closes.
            it.setOnClickListener { viewModel?.submit { navigator.navigate(NavigationCommand.Back) } }
        }
    }

}
