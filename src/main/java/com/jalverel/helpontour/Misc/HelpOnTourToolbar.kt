package com.jalverel.helpontour.Misc

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jalverel.helpontour.R
import org.jetbrains.anko.dip

/**
 * The app's toolbar: a centred title with a subtitle under it, and a button slot at each side.
 * ToolbarManager finds these parts by id and styles them.
 */
class HelpOnTourToolbar(context: Context) : Toolbar(context) {

    init {
        id = R.id.help_on_tour_toolbar
        setContentInsetsAbsolute(0, 0)
        minimumHeight = dip(56)

        addView(RelativeLayout(context).apply { id = R.id.toolbar_left_button_container },
            LayoutParams(dip(56), LayoutParams.MATCH_PARENT, Gravity.START))
        addView(RelativeLayout(context).apply { id = R.id.toolbar_right_button_container },
            LayoutParams(dip(56), LayoutParams.MATCH_PARENT, Gravity.END))
        addView(LinearLayout(context).apply {
            id = R.id.title_container
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply {
                id = R.id.toolbar_subtitle
                gravity = Gravity.CENTER_HORIZONTAL
                maxLines = 1
            })
            addView(TextView(context).apply {
                id = R.id.toolbar_title
                gravity = Gravity.CENTER_HORIZONTAL
                maxLines = 1
            })
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /**
     * The centred title view shows the title, so the toolbar's own title view is kept empty.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(null)
    }
}
