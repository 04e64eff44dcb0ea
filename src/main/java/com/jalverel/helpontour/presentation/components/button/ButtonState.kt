package com.jalverel.helpontour.presentation.components.button

/**
 * Only an enabled button takes clicks; a loading one shows a spinner instead of its label.
 */
enum class ButtonState {
    ENABLED,
    DISABLED,
    LOADING,
}
