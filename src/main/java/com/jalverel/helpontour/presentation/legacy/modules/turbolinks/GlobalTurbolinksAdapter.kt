package com.jalverel.helpontour.presentation.legacy.modules.turbolinks

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksGlobalAdapter
import com.jalverel.helpontour.presentation.features.main.MainActivity

/**
 * The app's link routing on a Turbolinks page: "/fans" pages open in the app's Turbolinks screen
 * (routed the same way), other links in the browser.
 */
fun <T : TurbolinksGlobalAdapter> Fragment.globalTurbolinksAdapter(adapter: T): T =
    adapter.apply {
        onOpenTurbolink = { link -> TurbolinksFragment.open(findNavController(), link, globalTurbolinksAdapter(TurbolinksGlobalAdapter())) }
        onOpenWebLink = { link -> (activity as MainActivity).navigator.openExternalBrowser(link) }
    }
