/*
 * Shows a screen for editing one named user attribute. It reads the attribute name and the screen
 * texts from its arguments, builds a view model from them and gives the shared base fragment,
 * which it extends, a view built with Anko.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangeAttribute

import android.view.LayoutInflater

import androidx.lifecycle.ViewModelProviders

import com.jalverel.helpontour.App
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldAbstractFragment
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldView
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel

import org.jetbrains.anko.AnkoContext

class ChangeAttributeFragment : UpdateUserFieldAbstractFragment() {

    /**
     * Scoped to this fragment; the factory gets the attribute name and config from the navigation
     * arguments, so each ChangeAttributeFragment has its own view model.
     */
    override val viewModel: UpdateUserFieldViewModel by lazy {
        // requireArguments throws if the fragment was created without arguments. Because the
        // property is lazy, this runs on first access, not when the fragment is constructed.
        val args = requireArguments()
        val attributeName = args.getString("attributeName").orEmpty()
        val config = UpdateUserFieldScreenConfig(
            attributeName, args.getBoolean("isMultiline"), args.getString("initialValue"), args.getString("title").orEmpty(),
            args.getString("subtitle").orEmpty(), args.getString("hint").orEmpty(), args.getString("buttonTitle").orEmpty()
        )
        // The factory is used only when no view model is stored for this fragment yet. After a
        // recreation the stored instance is returned, and these arguments are not read into a new
        // one.
        ViewModelProviders.of(
            this,
            ChangeAttributeViewModelFactory(attributeName, config, App.userRepository)
        ).get(ChangeAttributeViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.resetState()
    }

    override fun createView(inflater: LayoutInflater): UpdateUserFieldView {
        return ChangeAttributeFragmentUI().createView(AnkoContext.create(inflater.context, this))
    }

}
