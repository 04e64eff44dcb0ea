package com.jalverel.helpontour.presentation.features.devTools

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.R
import com.jalverel.helpontour.core.extensions.applyUIConfig
import com.jalverel.helpontour.presentation.features.main.fanlivestream.FanLiveStreamFragment
import com.jalverel.helpontour.presentation.features.main.fanlivestream.FanLiveStreamFragmentArgs
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class ComponentsActivity : Hilt_ComponentsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so views built during creation use it.
        setTheme(R.style.AppTheme)
        this.applyUIConfig()
        super.onCreate(savedInstanceState)

        // It is added to android.R.id.content, the window's root view, so no layout file is
        // needed. Its arguments name no real stage or chat: the screen shows the stand-in stage.
        if (savedInstanceState == null) {
            val fragment: Fragment = FanLiveStreamFragment().apply {
                arguments = FanLiveStreamFragmentArgs("components", 0, 0, 0, "").toBundle()
            }
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
        }
    }
}
