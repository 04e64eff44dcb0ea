package com.jalverel.helpontour.Modules.Profile.UpdateUserField.Base

/**
 * Read by UpdateUserFieldView.setup; isMultiline switches the input field's line mode.
 */
class UpdateUserFieldScreenConfig(
    val isMultiline: Boolean,
    val initialValue: String?,
    val title: String,
    val subtitle: String,
    val hint: String,
    val buttonTitle: String
)
