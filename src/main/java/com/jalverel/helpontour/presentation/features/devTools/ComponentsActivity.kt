package com.jalverel.helpontour.presentation.features.devTools

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.applyUIConfig
import com.jalverel.helpontour.presentation.features.main.fanlivestream.FanLiveStreamFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ComponentsActivity : Hilt_ComponentsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so views built during creation use it.
        setTheme(R.style.AppTheme)
        this.applyUIConfig()
        super.onCreate(savedInstanceState)

        // It is added to android.R.id.content, the window's root view, so no layout file is
        // needed.
        val fragment: Fragment = FanLiveStreamFragment()
        supportFragmentManager
            .beginTransaction()
            .add(android.R.id.content, fragment)
            .commit()
    }
}
