/*
 * Builds the change-attribute screen's view as a plain UpdateUserFieldView on the Anko context,
 * with nothing wrapped around it.
 */
package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.ChangeAttribute

import com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base.UpdateUserFieldView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext

class ChangeAttributeFragmentUI : AnkoComponent<ChangeAttributeFragment> {
    override fun createView(ui: AnkoContext<ChangeAttributeFragment>): UpdateUserFieldView = UpdateUserFieldView(ui.ctx)
}
