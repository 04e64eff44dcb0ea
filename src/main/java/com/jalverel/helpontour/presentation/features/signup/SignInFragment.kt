/*
 * Shows the sign-in screen, an Anko-built SignInView, and sends the entered email and password to
 * SignInViewModel.signIn. It reacts to the view model's result LiveData: LOADING shows a spinner
 * dialog, SUCCESS dismisses it and calls onFinish, and any other status, including null, dismisses
 * it and shows the error. The host sets onFinish, onSignUp and onForgotPassword, which are no-ops
 * by default.
 */
package com.jalverel.helpontour.presentation.features.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.jalverel.helpontour.App
import com.jalverel.helpontour.Misc.ViewModelResourceStatus
import com.jalverel.helpontour.Modules.Signup.Views.SignInView
import com.jalverel.helpontour.Utils

import dmax.dialog.SpotsDialog

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

class SignInFragment : Fragment() {

    private lateinit var viewModel: SignInViewModel
    /**
     * Holds the SignInView so its input fields can be read; null until onCreateView runs.
     */
    private var view: SignInView? = null

    var onFinish: () -> Unit = {}
    var onSignUp: () -> Unit = {}
    var onForgotPassword: () -> Unit = {}

    private var progressDialog: android.app.AlertDialog? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The progress dialog is built once per fragment and dismissed in onDestroy, so it is not
        // left on screen.
        this.progressDialog = SpotsDialog.Builder().setContext(this.context).build()
        // Scoped to this fragment, with repositories taken from App through the factory.
        viewModel = ViewModelProvider(this, SignInViewModelFactory(
            App.userRepository, App.credentialsStore)
        ).get(SignInViewModel::class.java)
        // The fragment itself, not its view lifecycle, owns the observer, so it stays registered
        // from onCreate until the fragment is destroyed.
        observeViewModelResult()
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<SignInFragment> {
            override fun createView(ui: AnkoContext<SignInFragment>): SignInView {
                return SignInView(ui.ctx)
            }
        }
        view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        view?.onLogIn = {
            onSubmit()
        }
        view?.onSignUp = {
            onSignUp()
        }
        view?.onForgotPassword = {
            onForgotPassword()
        }
        return view
    }

    private fun onSubmit() {
        view?.also { view ->
            val email = view.emailInput.editText.text.toString()
            val password = view.passwordInput.editText.text.toString()
            viewModel.signIn(email, password)
        }
    }

    private fun observeViewModelResult() {
        viewModel.result.observe(this, Observer { result ->
            when (result?.status) {
                ViewModelResourceStatus.LOADING -> {
                    progressDialog?.show()
                }
                ViewModelResourceStatus.SUCCESS -> {
                    progressDialog?.dismiss()
                    onFinish()
                }
                else -> {
                    progressDialog?.dismiss()
                    Utils.displayDialog(context ?: App.context, result?.error)
                }
            }
        })
    }
}
