/*
 * Shows the first sign-up step and keeps its username, email and password fields in sync with a
 * SignUpViewModel. onCreateView builds the view with Anko. setupView then copies the model's
 * values into the fields, writes later edits back into the model and recomputes whether Continue
 * is enabled. Assigning viewModel registers the error observers and reruns setupView, so the model
 * can be set before or after the view exists.
 */
package com.jalverel.helpontour.presentation.features.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.jalverel.helpontour.Modules.Signup.Views.SignUpStep1View
import kotlin.properties.Delegates
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class SignUpStep1Fragment : Fragment() {

    private var view: SignUpStep1View? = null

    var onContinue: () -> Unit = {}
    var onSignIn: () -> Unit = {}
    /**
     * The handler runs on every assignment, even of null or the same model, registering observers
     * and rebinding the view each time.
     */
    var viewModel: SignUpViewModel? by Delegates.observable(null as SignUpViewModel?) { _, _, _ ->
        addViewModelObservers()
        setupView()
    }
    var onLayoutChanged: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): SignUpStep1View? {
        // Builds the sign-up view and attaches it to the Anko context
        val ankoContext = object : AnkoComponent<SignUpStep1Fragment> {
            override fun createView(ui: AnkoContext<SignUpStep1Fragment>): SignUpStep1View {
                val stepView = SignUpStep1View(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
                AnkoInternals.addView(ui, stepView)
                return stepView
            }
        }
        // AnkoContext.create is given false for its third argument, and the returned view is
        // handed back for the fragment to attach; container is not used.
        this.view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))

        // Needed when viewModel was assigned earlier, because the setupView call from that
        // assignment found view still null and did nothing.
        setupView()
        view?.onLayoutChanged = {
            onLayoutChanged()
        }
        return this.view
    }

    fun addViewModelObservers() {
        // Observers are bound to this fragment's lifecycle, and a null error clears the field's
        // message.
        viewModel?.usernameError?.observe(this, Observer<String?> { error ->
            view?.usernameIF?.setError(error)
        })

        viewModel?.emailError?.observe(this, Observer<String?> { error ->
            view?.emailIF?.setError(error)
        })

        viewModel?.passwordError?.observe(this, Observer<String?> { error ->
            view?.passwordIF?.setError(error)
        })
    }

    fun setupView() {
        view?.usernameIF?.editText?.setText(viewModel?.username)
        view?.emailIF?.editText?.setText(viewModel?.email)
        view?.passwordIF?.editText?.setText(viewModel?.password)
        view?.usernameIF?.setOnValueChanged {
            viewModel?.username = it
            updateContinueButtonState()
        }
        view?.emailIF?.setOnValueChanged {
            viewModel?.email = it
            updateContinueButtonState()
        }
        view?.passwordIF?.setOnValueChanged {
            viewModel?.password = it
            updateContinueButtonState()
        }
        view?.continueButton?.setOnClickListener { this@SignUpStep1Fragment.onContinue() }
        view?.signInButton?.setOnClickListener { this@SignUpStep1Fragment.onSignIn() }
        updateContinueButtonState()
    }

    private fun updateContinueButtonState() {
        // Continue is enabled only when all three fields hold non-whitespace text; a missing field
        // counts as empty, so "ann", "a@b" and "   " give false.
        val valid = (view?.usernameIF?.editText?.text?.isNotBlank() ?: false)
                .and((view?.emailIF?.editText?.text?.isNotBlank() ?: false))
                .and((view?.passwordIF?.editText?.text?.isNotBlank() ?: false))

        view?.continueButton?.setEnabled(valid)
    }
}
