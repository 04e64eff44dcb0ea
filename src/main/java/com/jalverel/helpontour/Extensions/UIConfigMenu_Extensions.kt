/*
 * Builds the profile menu title from the first profile item found across all sections. Members
 * with profile parameters get the member title plus an icon tinted with the member colour, set on
 * a spannable with extra line height. Everyone else gets the item's plain title.
 */
package com.jalverel.helpontour.Extensions

import android.text.SpannableString
import com.jalverel.helpontour.Misc.SpannableStringBuilder
import com.jalverel.helpontour.Misc.setLineHeightExtra
import com.jalverel.helpontour.UIConfigComponents.Menu
import com.jalverel.helpontour.UIConfigComponents.MenuItem
import com.jalverel.helpontour.presentation.legacy.misc.DrawableBuilder

fun Menu.getProfileTitle(isMember: Boolean): SpannableString {
    val menuItems = arrayListOf<MenuItem>()
    this.sections.forEach { menuSection ->
        menuItems.addAll(menuSection.items)
    }
    // With no profile item in any section, the result is an empty string.
    return menuItems.firstOrNull { menuItem -> menuItem.isProfile }?.let { menuItem ->
        val profileParams = menuItem.profileParams
        return if (isMember && profileParams!= null) {
            val  color = profileParams.memberIconColor.hexToColor()
            val  stateDrawable = DrawableBuilder.stateListDrawable(
                { DrawableBuilder.getImage(profileParams.memberIcon ,color)!!},
                { DrawableBuilder.getImage(profileParams.memberIcon ,color)!!},
                { DrawableBuilder.getImage(profileParams.memberIcon ,color)!! }
            )

            // Two trailing spaces separate the title text from the icon.
            val  sb = SpannableStringBuilder().setText(profileParams.memberTitle + "  ").setIcon(stateDrawable).build()
            sb.setLineHeightExtra(12)
            sb
        }
        else SpannableString(menuItem.title)
    } ?: SpannableString("")
}
