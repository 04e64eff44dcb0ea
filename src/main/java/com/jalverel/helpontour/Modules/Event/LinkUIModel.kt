/*
 * Simple immutable value holding a link title and its URL.
 */
package com.jalverel.helpontour.Modules.Event

import java.net.URL

class LinkUIModel(override val title: String, override val url: URL) : LinkUIModelInterface
