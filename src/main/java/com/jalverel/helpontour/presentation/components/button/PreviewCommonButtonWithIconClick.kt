/*
 * Supplies a click handler object that does nothing when invoked.
 */
package com.jalverel.helpontour.presentation.components.button

private object PreviewCommonButtonWithIconClick : () -> Unit {
    override fun invoke(){

    }
}
