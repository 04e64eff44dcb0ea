package com.jalverel.helpontour.presentation.components.text

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import com.jalverel.helpontour.core.extensions.addStringAnnotationWithStyle
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * A text in which some parts are links: each link names the part of text it covers and what a tap
 * on it does.
 */
data class SpannableText(
    val text: String,
    val links: List<Link> = emptyList(),
) {
    data class Link(val text: String, val onClick: () -> Unit)
}

/**
 * Draws the text with its links underlined; a tap on a link runs it, a tap elsewhere does nothing.
 */
@Composable
fun SpannableText(
    spannableText: SpannableText,
    configuration: LabelParamsUI,
    modifier: Modifier = Modifier,
) {
    val annotatedString = remember(spannableText) {
        buildAnnotatedString {
            append(spannableText.text)
            spannableText.links.forEachIndexed { index, link ->
                val start = spannableText.text.indexOf(link.text)
                if (start >= 0) {
                    addStringAnnotationWithStyle(index.toString(), start, start + link.text.length, underlinedSpanStyle)
                }
            }
        }
    }
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = TextStyle(
            color = configuration.color,
            fontSize = configuration.fontSize,
            fontFamily = configuration.fontFamily,
            lineHeight = configuration.lineHeight,
        ),
        onClick = { offset ->
            spannableText.links.forEachIndexed { index, link ->
                if (annotatedString.getStringAnnotations(index.toString(), offset, offset).isNotEmpty()) {
                    link.onClick()
                }
            }
        }
    )
}
