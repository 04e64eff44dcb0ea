/*
 * Turns proposed Turbolinks visits into callbacks, and leaves every other adapter event empty for
 * subclasses to override.
 */
package com.jalverel.helpontour.Modules.turbolinks

open class TurbolinksGlobalAdapter : HelpOnTourTurbolinksAdapter {
  var onOpenTurbolink: ((link: String) -> Unit)? = null
  var onOpenWebLink: ((link: String) -> Unit)? = null

  override var forceReload: (() -> Unit)? = null

  override fun onPageFinished() {}

  override fun onReceivedError(errorCode: Int) {}

  override fun pageInvalidated() {}

  override fun requestFailedWithStatusCode(statusCode: Int) {}

  override fun visitProposedToLocationWithAction(location: String?, action: String?) {
    location ?: return

    // A location the parser cannot map goes to onOpenWebLink; a TurbolinkDestination passes its
    // own link to onOpenTurbolink; any other destination is dropped.
    val parser = GlobalTurbolinksParser(location)
    val destination = parser.parse()

    if (destination == null)
      onOpenWebLink?.invoke(location)
    else if (destination is GlobalTurbolinksParser.TurbolinkDestination)
      onOpenTurbolink?.invoke(destination.link)
  }

  override fun visitCompleted() {}
}
