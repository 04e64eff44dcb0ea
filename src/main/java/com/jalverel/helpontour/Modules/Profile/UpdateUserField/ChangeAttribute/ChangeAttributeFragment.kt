package com.jalverel.helpontour.Modules.Profile.UpdateUserField.ChangeAttribute

import android.view.LayoutInflater

import androidx.lifecycle.ViewModelProviders

import com.jalverel.helpontour.App
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldAbstractFragment
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldView
import com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel

import org.jetbrains.anko.AnkoContext

class ChangeAttributeFragment(
    attributeName: String,
    config: UpdateUserFieldScreenConfig
) : UpdateUserFieldAbstractFragment() {

    /**
     * Scoped to this fragment; the factory gets the constructor's attribute name and config, so
     * each ChangeAttributeFragment has its own view model.
     */
    override val viewModel: UpdateUserFieldViewModel by lazy {
        ViewModelProviders.of(
            this,
            ChangeAttributeViewModelFactory(attributeName, config, App.userRepository)
        ).get(ChangeAttributeViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super so the view model resets its state on every destroy, including
        // configuration changes that keep the view model alive.
        viewModel.resetState()
    }

    override fun createView(inflater: LayoutInflater): UpdateUserFieldView {
        return ChangeAttributeFragmentUI().createView(AnkoContext.create(inflater.context, this))
    }

}
