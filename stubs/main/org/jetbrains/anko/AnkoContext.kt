// Small replacement of the Anko DSL written for this project (Anko itself is not served):
// the context that a component builds its root view in.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

/** Marks the DSL's builder functions. */
@DslMarker
annotation class AnkoViewDslMarker

/** A ViewManager that holds the one root view built in it, with the context and owner it was made for. */
interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    val view: View

    companion object {
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            AnkoContextImpl(ctx, owner, setContentView)
    }
}

open class AnkoContextImpl<T>(
    override val ctx: Context,
    override val owner: T,
    private val setContentView: Boolean
) : AnkoContext<T> {
    private var myView: View? = null

    override val view: View
        get() = myView ?: throw IllegalStateException("No view has been added to this AnkoContext")

    override fun addView(view: View?, params: ViewGroup.LayoutParams?) {
        if (view == null) return
        if (params != null) view.layoutParams = params
        myView = view
        if (setContentView) (owner as? Activity)?.setContentView(view)
    }

    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (view === myView) myView = null
    }
}

/** Builds a view tree for its owner inside an AnkoContext. */
interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}
