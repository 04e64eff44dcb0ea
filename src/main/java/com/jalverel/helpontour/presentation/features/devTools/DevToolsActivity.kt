package com.jalverel.helpontour.presentation.features.devTools

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jalverel.helpontour.AppConfig
import com.jalverel.helpontour.R

/**
 * The developers' screen the menu opens when the system tools are on: the server the app talks to.
 */
class DevToolsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = getString(R.string.dev_tools_base_url, AppConfig.apiBaseUrl)
            setPadding(48, 48, 48, 48)
        })
    }
}
