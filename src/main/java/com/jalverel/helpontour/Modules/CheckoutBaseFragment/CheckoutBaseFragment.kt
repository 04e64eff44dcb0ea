package com.jalverel.helpontour.Modules.CheckoutBaseFragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.fragment.NavHostFragment
import com.jalverel.helpontour.Misc.ToolbarManager
import com.jalverel.helpontour.Modules.Shop.Checkout.CheckoutCompleteFragment
import com.jalverel.helpontour.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent

class CheckoutBaseFragment: DialogFragment() {
	var toolbarManager: ToolbarManager? = null
		private set

	private var view: CheckoutBaseFragmentView? = null

	private val navHostFragment = NavHostFragment.create(R.navigation.checkout_nav_graph)

	var onCancelOrder: () -> Unit = {}
	var onOrderFinished: () -> Unit = {}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before onCreateDialog, which builds the Dialog with this theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ModalDialogStyle)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val ankoContext = object : AnkoComponent<CheckoutBaseFragment> {
			override fun createView(ui: AnkoContext<CheckoutBaseFragment>): CheckoutBaseFragmentView = with(ui) {
				// Theme 0 uses the inflater's context without wrapping it in a theme.
				ankoView({ CheckoutBaseFragmentView(it) }, theme = 0) {}
			}
		}
		view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
		// The toolbar is taken from the view just created, so the manager exists only after
		// onCreateView.
		toolbarManager = ToolbarManager(context!!, view!!.toolbar)
		// These destinations are handed to the ToolbarManager as top-level.
		val topLevelDests = setOf(R.id.cart_dest, R.id.checkout_complete_dest)

		//Setup NavHostFragment and post commit code
		val transaction = childFragmentManager.beginTransaction()
		transaction.add(view!!.navHostContainer.id, navHostFragment).commit()
		transaction.runOnCommit {
			//Once the NavHostFragment has been created, set its layoutParams and connect the ToolbarManager to its NavController
			navHostFragment.view?.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)
			toolbarManager?.setupWithNavController(navHostFragment.navController, topLevelDests)
		}

		return view
	}

	override fun onStart() {
		super.onStart()

		//Remove the dim behind the dialog and resize it for the soft keyboard
		dialog?.run {
			// Done in onStart because the dialog window exists only after onCreateDialog.
			window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
			window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = object : Dialog(context!!, theme) {
		override fun onBackPressed() {
			// When the child back stack is empty, the default Back handling for the dialog
			// applies.
			if (navHostFragment.childFragmentManager.backStackEntryCount > 0) {
				//If the last fragment in the navigation stack is the CheckoutCompleteFragment, report the order as finished
				//otherwise, pop back stack
				if (navHostFragment.childFragmentManager.fragments.last() is CheckoutCompleteFragment)
					onOrderFinished()
				else
					navHostFragment.childFragmentManager.popBackStackImmediate()
			}
			else
				super.onBackPressed()
		}
	}

	/**
	 * For callers whose transaction may be null (a detached fragment's manager): null shows
	 * nothing and returns -1.
	 */
	@JvmName("showWithTransaction")
	fun show(transaction: FragmentTransaction?, tag: String?): Int =
		if (transaction == null) -1 else super.show(transaction, tag)

	/**
	 * With false, dest itself stays on top; if dest is not on the stack, nothing is popped.
	 */
	fun popToDestination(dest: Int) {
		navHostFragment.navController.popBackStack(dest, false)
	}
}
