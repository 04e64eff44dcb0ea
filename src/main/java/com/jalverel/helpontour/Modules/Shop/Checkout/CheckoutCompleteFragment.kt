/*
 * Shows the order-complete screen as the last checkout step. It builds a CheckoutCompleteView
 * through Anko, fills it with the email from its navigation arguments, and hides the checkout
 * toolbar each time it resumes. Tapping continue hands control back to the enclosing checkout base
 * fragment through its onOrderFinished callback.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jalverel.helpontour.Modules.CheckoutBaseFragment.findCheckoutBaseFragment

import androidx.fragment.app.Fragment

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class CheckoutCompleteFragment : Fragment() {
    override fun onResume() {
        super.onResume()

        // Runs on every resume, after onCreateView's reset, so the toolbar stays hidden on return
        // to this screen.
        findCheckoutBaseFragment()?.toolbarManager?.hideToolbar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        findCheckoutBaseFragment()?.run {
            toolbarManager?.resetToolbarState()
        }

        val ankoContext = object : AnkoComponent<CheckoutCompleteFragment> {
            override fun createView(ui: AnkoContext<CheckoutCompleteFragment>): CheckoutCompleteView {
                val completeView = CheckoutCompleteView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
                AnkoInternals.addView(ui, completeView)
                return completeView
            }
        }

        // The view is created without attaching to a parent, and the fragment system adds it.
        val view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        // Requires navigation arguments; the non-null assertion throws if the fragment was opened
        // without them.
        val args = CheckoutCompleteFragmentArgs.fromBundle(arguments!!)

        view.setEmail(args.email)
        view.onContinueTap = { backToStore() }

        return view
    }

    fun backToStore() {
        // Does nothing if no base fragment is found or its callback is unset.
        findCheckoutBaseFragment()?.onOrderFinished?.invoke()
    }
}
