package com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Modules.navigation.NavigationChildFragment

abstract class UpdateUserFieldAbstractFragment : NavigationChildFragment() {

    protected abstract val viewModel: UpdateUserFieldViewModel
    private var view: UpdateUserFieldView? = null;
    protected fun currentView() = view
    protected fun setView(view: UpdateUserFieldView?) {
        this.view = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are bound to the fragment's lifecycle, not the view's, so they are added once
        // per fragment and reach the current view through currentView(); updates that arrive while
        // there is no view are dropped.
        addViewModelObservers()
    }

    abstract fun createView(inflater: LayoutInflater) : UpdateUserFieldView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The hosting navigation fragment owns the toolbar when present; otherwise the activity does
        val fragment = navigationFragment?.get()
        // The toolbar is reset each time the view is created, before the new view is built.
        if (fragment != null) fragment.toolbarManager?.resetToolbarState() else (activity as? MainActivity)?.resetToolbarState()
        // Assigned before setupView, which reads this field.
        view = createView(inflater)
        setupView()
        return view
    }

    private fun addViewModelObservers() {
        viewModel.fieldError.observe(this, Observer { error -> currentView()?.valueIF?.setError(error) })
        viewModel.baseError.observe(this, Observer { error -> showError(error) })

        // A null value disables submission.
        viewModel.submitEnabled?.observe(this, Observer { isEnabled ->
            currentView()?.submitButton?.isEnabled = isEnabled ?: false
        })
        // A null loading state hides the indicator.
        viewModel.isLoading().observe(this, Observer { isLoading -> currentView()?.progressIndicator?.visibility = if (isLoading == true) View.VISIBLE else View.GONE })
    }

    private fun setupView() {
        view?.setup(viewModel.screenConfig)
        view?.valueIF?.setOnValueChanged { viewModel.setFieldValue(it) }
        view?.submitButton?.setOnClickListener { navigationActivity { onSubmitPressed() } }
    }
}
