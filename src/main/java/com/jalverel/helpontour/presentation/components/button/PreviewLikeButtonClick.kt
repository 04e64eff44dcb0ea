/*
 * Supplies a click handler object that does nothing when invoked.
 */
package com.jalverel.helpontour.presentation.components.button

private object PreviewLikeButtonClick : () -> Unit {
    override fun invoke(){
    }
}
