/*
 * Contract for a displayable link: a title with its URL.
 */
package com.jalverel.helpontour.Modules.Event

import java.net.URL

interface LinkUIModelInterface
{
    val title: String
    val url: URL
}
