/*
 * Turns each Turbolinks visit proposal from the in-app products page into one of three callbacks:
 * choose a product by id, open a Turbolinks link, or open a web link. The other adapter hooks do
 * nothing.
 */
package com.jalverel.helpontour.Modules.iap

import com.jalverel.helpontour.Modules.turbolinks.GlobalTurbolinksParser
import com.jalverel.helpontour.Modules.turbolinks.HelpOnTourTurbolinksAdapter
import com.jalverel.helpontour.Modules.turbolinks.IAPProductsTurbolinksParser

class IAPProductsAdapter() : HelpOnTourTurbolinksAdapter {
    override var forceReload: (() -> Unit)? = null
    var onChooseProduct: ((Int) -> Unit)? = null
    var onOpenWebLink: ((String) -> Unit)? = null
    var onOpenTurbolink: ((String) -> Unit)? = null

    override fun requestFailedWithStatusCode(statusCode: Int) { }
    override fun pageInvalidated() { }
    override fun onPageFinished() { }
    override fun visitCompleted() { }

    override fun visitProposedToLocationWithAction(location: String?, action: String?) {
        if(location == null) return

        // The products parser is tried first, so a location both parsers accept counts as a
        // product choice. When both return null, the else branch opens the raw location.
        val destination = IAPProductsTurbolinksParser(location).parse() ?: GlobalTurbolinksParser(location).parse()

        when(destination) {
            is IAPProductsTurbolinksParser.ChooseProductDestination -> {
                onChooseProduct?.invoke(destination.id)
            }
            is GlobalTurbolinksParser.TurbolinkDestination -> {
                onOpenTurbolink?.invoke(destination.link)
            }
            else -> {
                onOpenWebLink?.invoke(location)
            }
        }
    }

    override fun onReceivedError(errorCode: Int) { }
}
