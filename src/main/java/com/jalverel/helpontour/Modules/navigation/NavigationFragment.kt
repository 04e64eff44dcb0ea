/*
 * Hosts a stack of NavigationChildFragment pages in its own container. Each push replaces the
 * content, and pop relies on the fragment manager's back stack. A child becomes current only when
 * it resumes. That updates the toolbar title, sets a back button on non-root pages and notifies
 * weakly held listeners.
 */
package com.jalverel.helpontour.Modules.navigation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.Components.BackButton
import com.jalverel.helpontour.Misc.ToolbarManager
import com.jalverel.helpontour.R
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.properties.Delegates
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

class NavigationFragment: Fragment() {
    val rootFragment: NavigationChildFragment?
        get() = _rootFragment
    private var _rootFragment: NavigationChildFragment? = null

    /**
     * Set only from a child's onResumeBlock, so it changes again whenever a page resumes, for
     * example after a pop.
     */
    var currentChildFragment: NavigationChildFragment? by Delegates.observable<NavigationChildFragment?>(null) { _, old, new -> currentFragmentChanged(old, new) }
        private set

    val toolbarManager: ToolbarManager?
        get() = _toolbarManager
    private var _toolbarManager: ToolbarManager? = null

    private var view: NavigationFragmentView? = null
    private var isAttached = false
    /**
     * Holds the deferred calls; pushes made before attach run in order once attached.
     */
    private var onAttach: (() -> Unit)? = null
    private val listeners = mutableListOf<WeakReference<NavigationFragmentListener>>()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        isAttached = true
        // Replays every push queued before attachment, oldest first.
        onAttach?.invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<NavigationFragment> {
            override fun createView(ui: AnkoContext<NavigationFragment>) = NavigationFragmentView(ui.ctx)
        }
        view = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        // Title and back-button updates made before the view exists are skipped through the
        // null-safe calls.
        _toolbarManager = ToolbarManager(context!!, view!!.toolbar)
        return view
    }

    fun push(fragment: NavigationChildFragment, animated: Boolean = true) {
        // The first push becomes the root with no animation and no back-stack entry, so a pop
        // cannot remove it; animated is ignored for it.
        if(_rootFragment == null) {
            _rootFragment = fragment
            replaceContentFragment(fragment, false, false)
        } else {
            replaceContentFragment(fragment, animated, true)
        }
    }

    fun pop() {
        // Reverses the latest back-stack transaction; the child it restores resumes and so becomes
        // current.
        fragmentManager?.popBackStack()
    }

    fun addListener(listener: NavigationFragmentListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: NavigationFragmentListener) {
        // Matches the weak referents by equality and removes only the first match; cleared
        // references stay in the list.
        val index = listeners.indexOfFirst{ it.get() == listener }

        if(index >= 0 && listeners.lastIndex >= index)
            listeners.removeAt(index)
    }

    private fun replaceContentFragment(fragment: NavigationChildFragment, animated: Boolean, addToBackState: Boolean) {
        // Not attached yet: retry once onAttach runs
        if(!isAttached) { val previous = onAttach; onAttach = { previous?.invoke(); replaceContentFragment(fragment, animated, addToBackState) }; return }

        fragmentManager?.beginTransaction()?.also {
            // The child becomes current when it resumes, not when the transaction commits.
            fragment.onResumeBlock = { currentChildFragment = fragment }
            fragment.navigationFragment = WeakReference(this)

            if(animated)
                it.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            it.replace(NavigationFragmentView.navHostContainerId, fragment)

            if(addToBackState)
                // A random suffix keeps back-stack names distinct when the same class is pushed
                // twice.
                it.addToBackStack(fragment.javaClass.name + UUID.randomUUID().toString())
            it.commit()
        }
    }

    internal fun currentFragmentChanged (old: NavigationChildFragment?, fragment: NavigationChildFragment?) {
        _toolbarManager?.setTitle(fragment?.navigationTitle)
        // Detaching the old child's callback keeps a hidden page from changing the title.
        old?.onNavigationTitleChange = null
        fragment?.onNavigationTitleChange = { _toolbarManager?.setTitle(fragment.navigationTitle) }

        // Only non-root children get a back button, which pops one level.
        if(context != null && fragment != _rootFragment)
            _toolbarManager?.setLeftIcon(BackButton(context!!)) { pop() }

        listeners.forEach { it.get()?.currentChildFragmentChanged(old, fragment) }
    }
}
