/*
 * Opens the developer tools: one vertical column, built in code, holds one button that starts
 * ComponentsActivity.
 */
package com.jalverel.helpontour.presentation.features.devTools

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.jalverel.helpontour.R

/**
 * The developer tools the menu opens: each button starts one tool.
 */
class DevToolsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is built here rather than inflated, so this column and its one button are the
        // whole screen.
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.dev_tools_components)
                setOnClickListener { startActivity(Intent(context, ComponentsActivity::class.java)) }
            })
        })
    }
}
