/*
 * Callable contract for putting a given text on the system clipboard.
 */
package com.jalverel.helpontour.presentation.usecase

fun interface CopyTextToClipboardUseCase {
    operator fun invoke(text: String)
}
