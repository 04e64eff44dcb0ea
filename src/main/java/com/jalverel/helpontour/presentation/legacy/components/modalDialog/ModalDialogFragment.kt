package com.jalverel.helpontour.presentation.legacy.components.modalDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.jalverel.helpontour.R

/**
 * A window-wide dialog over the current screen that hosts one content fragment. The content
 * draws its own panel; the dialog only dims what is behind it.
 */
open class ModalDialogFragment : DialogFragment() {

    private var contentFragment: Fragment? = null

    protected open val styleResId: Int = R.style.ModalDialogStyle

    /**
     * Must be called before the dialog is shown.
     */
    fun setContentFragment(fragment: Fragment) {
        contentFragment = fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, styleResId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.modal_dialog_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a recreation the child fragment manager brings the content back by itself.
        if (childFragmentManager.findFragmentById(R.id.modal_dialog_content) != null) return
        val content = contentFragment ?: return dismissAllowingStateLoss()
        childFragmentManager.beginTransaction().replace(R.id.modal_dialog_content, content).commitNow()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * For callers whose transaction may be null (a detached fragment's manager): null shows
     * nothing and returns -1.
     */
    @JvmName("showWithTransaction")
    fun show(transaction: FragmentTransaction?, tag: String?): Int =
        if (transaction == null) -1 else super.show(transaction, tag)
}
