/*
 * Base fragment for a screen that edits one user field. Subclasses supply the view model and build
 * the view, and this class wires the two together. Observers are registered once in onCreate and
 * write into whichever view is current, so updates that arrive while no view exists find nothing
 * to write to. setupView then copies the latest values into each new view. Typed text goes to
 * setFieldValue and a submit press goes to onSubmitPressed; on success the screen navigates back
 * unless a subclass overrides onSubmitSucceeded.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.jalverel.helpontour.core.Utils
import com.jalverel.helpontour.presentation.features.main.MainActivity
import com.jalverel.helpontour.presentation.features.main.navigation.NavigationCommand
import com.jalverel.helpontour.presentation.features.main.navigation.Navigator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
abstract class UpdateUserFieldAbstractFragment : Hilt_UpdateUserFieldAbstractFragment() {

    @Inject
    lateinit var navigator: Navigator

    protected abstract val viewModel: UpdateUserFieldViewModel
    private var view: UpdateUserFieldView? = null;
    protected fun currentView() = view
    protected fun setView(view: UpdateUserFieldView?) {
        this.view = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here rather than in onCreateView, so each observer is added once per fragment
        // instance and not again for every recreated view.
        addViewModelObservers()
    }

    abstract fun createView(inflater: LayoutInflater) : UpdateUserFieldView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as? MainActivity)?.resetToolbarState()
        view = createView(inflater)
        setupView()
        return view
    }

    private fun addViewModelObservers() {
        viewModel.fieldError.observe(this, Observer { error -> currentView()?.valueIF?.setError(error) })
        viewModel.baseError.observe(this, Observer { error -> showError(error) })

        // A null value counts as disabled.
        viewModel.submitEnabled.observe(this, Observer { isEnabled ->
            currentView()?.submitButton?.isEnabled = isEnabled ?: false
        })
        viewModel.isLoading().observe(this, Observer { isLoading -> currentView()?.progressIndicator?.visibility = if (isLoading == true) View.VISIBLE else View.GONE })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference turns the observers' currentView() writes into no-ops until the
        // next onCreateView.
        view = null
    }

    private fun setupView() {
        // setup writes config.initialValue into the field, and the next line replaces it with the
        // view model's fieldValue.
        view?.setup(viewModel.screenConfig)
        // A new view starts from the value typed so far and the latest values already delivered to
        // the observers.
        view?.valueIF?.editText?.setText(viewModel.fieldValue)
        view?.valueIF?.setError(viewModel.fieldError.value)
        view?.submitButton?.isEnabled = viewModel.submitEnabled.value ?: false
        view?.progressIndicator?.visibility = if (viewModel.isLoading().value == true) View.VISIBLE else View.GONE
        view?.valueIF?.setOnValueChanged { viewModel.setFieldValue(it) }
        // onSubmitSucceeded runs only if onSubmitPressed invokes the lambda it is given.
        view?.submitButton?.setOnClickListener { viewModel.onSubmitPressed { onSubmitSucceeded() } }
    }

    /**
     * Runs once the server has taken the value: the screen closes.
     */
    protected open fun onSubmitSucceeded() {
        navigator.navigate(NavigationCommand.Back)
    }

    private fun showError(error: String?) {
        error?.let { Utils.displayDialog(requireContext(), it) }
    }
}
