package com.jalverel.helpontour.core.extensions

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle

/**
 * Marks start..end with an annotation whose tag and value are both tagAndAnnotation, and styles
 * the same range.
 */
fun AnnotatedString.Builder.addStringAnnotationWithStyle(
    tagAndAnnotation: String,
    start: Int,
    end: Int,
    spanStyle: SpanStyle
) {
    addStringAnnotation(tag = tagAndAnnotation, annotation = tagAndAnnotation, start = start, end = end)
    addStyle(spanStyle, start, end)
}
