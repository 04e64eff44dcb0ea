/*
 * Runs a two-step sign-up flow inside an Anko-built SignUpView by swapping step fragments into one
 * container, with both steps sharing one activity-scoped SignUpViewModel. onCreate builds the
 * progress dialog and view model and registers observers, then onCreateView builds the view and
 * shows step 1. Step 1's continue callback opens step 2, and step 2's sign-up callback goes
 * through the view model to onFinish. Field errors send the user back to step 1, general errors
 * show a dialog, and loading state shows or hides the progress dialog.
 */
package com.jalverel.helpontour.presentation.features.signup

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Misc.Debouncer
import com.jalverel.helpontour.Misc.RegionInfoProvider
import com.jalverel.helpontour.Modules.Signup.Views.SignUpView
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Utils
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.presentation.legacy.modules.Browser.ModalWebBrowserFragment
import dmax.dialog.SpotsDialog
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class SignUpFragment : Fragment(){
    private var signUpView: SignUpView? = null
    /**
     * Both callbacks default to no-ops, so a host may leave them unset; onFinish runs after
     * sign-up completes and onSignIn is forwarded from step 1.
     */
    var onFinish: () -> Unit = {}
    var onSignIn: () -> Unit = {}
    private lateinit var viewModel: SignUpViewModel
    /**
     * Read by the logo alpha rule and by the field-error observers to decide whether to return to
     * step 1.
     */
    private var currentStep = 1
    private var progressDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        progressDialog = SpotsDialog.Builder()
            .setContext(context)
            .build()

        val viewModelFactory = SignUpViewModelFactory(
            App.userRepository,
            App.appConfigurationRepository,
            RegionInfoProvider.instance,
            App.credentialsStore)

        // Scoped to the activity, so the step fragments receive this same instance below;
        // activity!! throws if the fragment is not attached.
        viewModel = ViewModelProvider(activity!!, viewModelFactory).get(SignUpViewModel::class.java)

        addObservers()
    }

    override fun onDestroy() {
        // Dismissed here so the dialog does not stay on screen after the fragment is gone.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<SignUpFragment> {
            override fun createView(ui: AnkoContext<SignUpFragment>): SignUpView {
                val view = SignUpView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
                AnkoInternals.addView(ui, view)
                return view
            }
        }
        signUpView = ankoContext.createView(AnkoContext.create(inflater.context, this))

        // The first step is shown without animation when the view is built.
        switchToStep1(false)
        signUpView?.loginBackgroud?.onLayoutChanged = {updateLogoTrasparency()}

        return signUpView
    }

    /**
     * Not added to the back stack; its slide directions are the reverse of step 2's.
     */
    fun switchToStep1(animated: Boolean) {
        currentStep = 1
        val fragment = SignUpStep1Fragment()
        val transaction = fragmentManager?.beginTransaction()
        if (animated) {
            transaction?.setCustomAnimations(
                R.anim.slide_in_left, R.anim.slide_out_right,
                R.anim.slide_in_right, R.anim.slide_out_left
            )
        }
        transaction?.replace(R.id.signup_step_view_id, fragment)
        transaction?.commit()

        // commit only schedules the transaction, so these properties are set before the new
        // fragment runs its lifecycle.
        fragment.viewModel = viewModel
        fragment.onSignIn = { onSignIn() }
        fragment.onContinue = { switchToStep2(true) }
        fragment.onLayoutChanged = {updateLogoTrasparency()}

        updateLogoTrasparency()
        Utils.hideKeyboard(context)
    }

    private fun updateLogoTrasparency(){
        // Quietly does nothing if the logo is not an ImageView in the current view tree.
        val logoView = (signUpView?.findViewById<View>(R.id.login_background_image_view_id) as? ImageView) ?: return

        if (currentStep == 1) {
            val contentView = signUpView?.findViewById<View>(R.id.signup_1_content_layout_id) ?: return
            // Dims the logo when the content overlaps it, unless the background is blurred
            fun updateAlpha() {
                activity?.runOnUiThread() {
                    val logoLocation1 = IntArray(2)
                    logoView.getLocationInWindow(logoLocation1)
                    val logoY1 = logoLocation1[1]

                    val contentLocation1 = IntArray(2)
                    contentView.getLocationInWindow(contentLocation1)

                    // Overlap test on window Y positions: with the logo at 100 and 80 tall,
                    // content at 170 gives 170-100-80 = -10, so alpha becomes 0.2 unless blurred;
                    // content at 200 gives 20, so alpha is 1.
                    if (contentLocation1[1] - logoY1 - logoView.height <= 0) {
                        if (signUpView?.loginBackgroud?.isInBluredState != true) {
                            logoView.alpha = 0.2f
                            return@runOnUiThread
                        }
                    }

                    logoView.alpha = 1f
                }
            }

            updateAlpha()

            // Runs the check a second time through a Debouncer built on each call, in addition to
            // the immediate check above.
            val debouncer = Debouncer(50)
            debouncer.debounceAction {
                updateAlpha()
            }
        } else {
            // Outside step 1 the logo always stays fully opaque.
            logoView.alpha = 1f
        }
    }

    fun switchToStep2(animated: Boolean) {
        currentStep = 2
        val fragment = SignUpStep2Fragment()
        val transaction = fragmentManager?.beginTransaction()
        if (animated) {
            transaction?.setCustomAnimations(
                R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right
            )
        }
        transaction?.replace(R.id.signup_step_view_id, fragment)
        // On the back stack, so Back pops to the step 1 fragment already shown.
        transaction?.addToBackStack("Step2Fragment")
        transaction?.commit()

        fragment.viewModel = viewModel
        fragment.onSignUp = { signUp() }

        updateLogoTrasparency()
        Utils.hideKeyboard(context)
    }

    private fun signUp() {
        // The lambda hides the keyboard before the host's onFinish runs.
        viewModel.signUp {
            Utils.hideKeyboard(context)
            onFinish()
        }
    }

    private fun addObservers(){
        // A non-null field error seen while not on step 1 slides back to step 1, where those
        // fields are edited.
        arrayOf(viewModel.usernameError, viewModel.emailError, viewModel.passwordError).forEach { it.observe(this, Observer { if (it != null && currentStep != 1) switchToStep1(true) }) }
        arrayOf(viewModel.baseError, viewModel.countryCodeError).forEach { data ->
            data.observe(this, Observer {
                // Skipped when detached or when the error was cleared; the dialog's dismiss
                // callback calls resetErrors.
                context ?: return@Observer
                it ?: return@Observer
                Utils.displayDialog(context!!, it){ viewModel.resetErrors() }
            })
        }

        viewModel.isLoading.observe(this, Observer {
            (it ?: false).let {
                if (it) progressDialog?.show() else progressDialog?.dismiss()
            }
        })

        // The view model opens web pages through this callback, which shows them in a modal
        // browser.
        viewModel.onOpenWebPage = {title, url -> openModalBrowser(title, url) }
    }

    private fun openModalBrowser(title: String, url: String){
        val modalFrag = ModalDialogFragment()
        val contentFrag = ModalWebBrowserFragment().apply { setup(url, title) }
        modalFrag.setContentFragment(contentFrag)
        contentFrag.onClose = { modalFrag.dismiss() }
        // The title is part of the tag, so each page gets its own fragment tag.
        modalFrag.show(fragmentManager?.beginTransaction(), "ModalWebBrowserFragment_$title")
    }
}
