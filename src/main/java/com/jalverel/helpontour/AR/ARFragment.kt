/*
 * A fragment that builds its ARView in code through Anko instead of inflating a layout, and closes
 * the host activity when the view asks to close.
 */
package com.jalverel.helpontour.AR

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

class ARFragment : Fragment() {

    private var arView: ARView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ankoContext = object : AnkoComponent<ARFragment> {
            override fun createView(ui: AnkoContext<ARFragment>): ARView {
                val view = ARView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(ui), 0))
                AnkoInternals.addView(ui, view)
                return view
            }
        }
        // Passing false stops Anko from making the view the activity's content; the fragment
        // returns it from onCreateView instead.
        arView = ankoContext.createView(AnkoContext.create(inflater.context, this, false))
        // If the fragment is no longer attached, activity is null and closing does nothing.
        arView?.onClose = {
            activity?.finish()
        }
        return arView
    }
}
