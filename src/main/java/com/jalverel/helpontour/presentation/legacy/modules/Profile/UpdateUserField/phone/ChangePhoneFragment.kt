/*
 * Reuses the shared update-user-field screen to edit the phone number. On first use it reads the
 * navigation arguments into a screen config and gets a ChangeAttributeViewModel that works on the
 * "phone_number" attribute. The view is the shared UpdateUserFieldView with a phone keyboard on
 * its value field.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.phone

import android.text.InputType
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldAbstractFragment
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldScreenConfig
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldView
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangeAttribute.ChangeAttributeViewModel
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangeAttribute.ChangeAttributeViewModelFactory
import dagger.hilt.android.AndroidEntryPoint

/**
 * Changes the user's phone number ("phone_number"), with the texts the profile hands over.
 */
@AndroidEntryPoint(UpdateUserFieldAbstractFragment::class)
class ChangePhoneFragment : Hilt_ChangePhoneFragment() {

    /**
     * Built lazily on first read, because requireArguments only works once the fragment has its
     * arguments and throws if it has none. Missing texts become empty strings, while the phone
     * number is passed on as it is, possibly null.
     */
    override val viewModel: UpdateUserFieldViewModel by lazy {
        val arguments = ChangePhoneFragmentArguments.fromBundle(requireArguments())
        val config = UpdateUserFieldScreenConfig(
            PHONE_NUMBER, false, arguments.phoneNumber, arguments.title.orEmpty(), arguments.description.orEmpty(),
            arguments.placeholder.orEmpty(), arguments.buttonCaption.orEmpty()
        )
        // The factory receives the attribute key and the config. The provider keeps one instance
        // for this fragment, so later reads return the same model.
        ViewModelProviders.of(this, ChangeAttributeViewModelFactory(PHONE_NUMBER, config, App.userRepository))
            .get(ChangeAttributeViewModel::class.java)
    }

    /**
     * The phone input type is applied only when the view's value field exists.
     */
    override fun createView(inflater: LayoutInflater): UpdateUserFieldView =
        UpdateUserFieldView(inflater.context).also { it.valueIF?.inputType = InputType.TYPE_CLASS_PHONE }

    private companion object {
        const val PHONE_NUMBER = "phone_number"
    }
}
