package com.jalverel.helpontour.Modules.turbolinks

import com.basecamp.turbolinks.TurbolinksAdapter

/**
 * What a Turbolinks screen reports about its pages, and how the screen has its page loaded again
 * (forceReload, set by the screen).
 */
interface HelpOnTourTurbolinksAdapter : TurbolinksAdapter {
    var forceReload: (() -> Unit)?
}
