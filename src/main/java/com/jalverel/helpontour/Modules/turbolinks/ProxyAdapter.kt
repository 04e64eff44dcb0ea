package com.jalverel.helpontour.Modules.turbolinks

/**
 * Hands every report on to the screen's adapter and also tells the screen when a visit completes.
 */
class ProxyAdapter(private val adapter: HelpOnTourTurbolinksAdapter) : HelpOnTourTurbolinksAdapter by adapter {
    var onVisitCompletedHandler: (() -> Unit)? = null

    override fun visitCompleted() {
        adapter.visitCompleted()
        onVisitCompletedHandler?.invoke()
    }
}
