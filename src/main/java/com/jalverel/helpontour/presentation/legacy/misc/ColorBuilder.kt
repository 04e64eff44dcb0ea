package com.jalverel.helpontour.presentation.legacy.misc

import android.content.res.ColorStateList

object ColorBuilder {

    /**
     * Each supplied factory is invoked once. The first matching state wins, so disabled comes
     * first and the normal colour, which matches every state, last.
     */
    fun stateListColor(
        normal: () -> Int,
        disabled: (() -> Int)? = null,
        highlighted: (() -> Int)? = null,
        checked: (() -> Int)? = null,
        selected: (() -> Int)? = null
    ): ColorStateList {
        val states = mutableListOf<IntArray>()
        val colors = mutableListOf<Int>()
        disabled?.let { states.add(intArrayOf(-android.R.attr.state_enabled)); colors.add(it()) }
        highlighted?.let { states.add(intArrayOf(android.R.attr.state_pressed)); colors.add(it()) }
        checked?.let { states.add(intArrayOf(android.R.attr.state_checked)); colors.add(it()) }
        selected?.let { states.add(intArrayOf(android.R.attr.state_selected)); colors.add(it()) }
        states.add(intArrayOf())
        colors.add(normal())
        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    /**
     * Tab bar colours: the checked (current) item is tinted like a pressed one. The parameters are
     * nullable so that three plain positional lambdas still pick the overload above.
     */
    fun stateListColor(
        highlighted: (() -> Int)?,
        unHighlighted: (() -> Int)?,
        tintHighlighted: (() -> Int)?
    ): ColorStateList =
        stateListColor(normal = unHighlighted ?: { 0 }, highlighted = highlighted, checked = tintHighlighted)
}
