package com.jalverel.helpontour.presentation.legacy.modules.Profile.UpdateUserField.Base

/**
 * Read by UpdateUserFieldView.setup; isMultiline switches the input field's line mode. attribute
 * is the user field the screen edits.
 */
class UpdateUserFieldScreenConfig(
    val attribute: String,
    val isMultiline: Boolean,
    val initialValue: String?,
    val title: String,
    val subtitle: String,
    val hint: String,
    val buttonTitle: String
)
