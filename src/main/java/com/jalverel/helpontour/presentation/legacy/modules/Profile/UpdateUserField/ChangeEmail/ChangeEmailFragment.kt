/*
 * Reuses the shared field screen, with a ChangeEmailViewModel built from the app's user repository
 * and credentials store. On success it shows a modal holding a NavigationFragment, pushes the
 * email verification into that modal, and then lets the base class finish its own success
 * handling.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangeEmail

import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Modules.navigation.NavigationFragment
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldAbstractFragment
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldView
import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldViewModel
import com.jalverel.helpontour.presentation.legacy.modules.verification.EmailVerificationFragment

/**
 * Changes the user's email. The server sends a code to the new address, so once it has taken the
 * change the screen closes and the email verification opens over the profile.
 */
class ChangeEmailFragment : UpdateUserFieldAbstractFragment() {

    /**
     * Created lazily, so the ViewModelProvider lookup happens on first access. The factory runs
     * only when the store has no ChangeEmailViewModel yet, so a configuration change keeps the
     * same instance.
     */
    override val viewModel: UpdateUserFieldViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.NewInstanceFactory() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                ChangeEmailViewModel(App.userRepository, App.credentialsStore) as T
        }).get(ChangeEmailViewModel::class.java)
    }

    override fun createView(inflater: LayoutInflater): UpdateUserFieldView = UpdateUserFieldView(inflater.context)

    /**
     * The modal is shown through the activity's fragment manager, not this fragment's, so it stays
     * up after the base class closes this screen. Closing or finishing the verification only
     * dismisses the modal.
     */
    override fun onSubmitSucceeded() {
        val modal = ModalDialogFragment()
        val navigation = NavigationFragment()
        modal.setContentFragment(navigation)
        modal.show(requireActivity().supportFragmentManager.beginTransaction(), "EmailVerification")

        val verificationFragment = EmailVerificationFragment(true, true)
        verificationFragment.onClose = { modal.dismiss() }
        verificationFragment.onFinish = { modal.dismiss() }
        navigation.push(verificationFragment)
        super.onSubmitSucceeded()
    }
}
