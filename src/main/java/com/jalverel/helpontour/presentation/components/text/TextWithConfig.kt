/*
 * Provides the style for links inside texts, and a Text whose colour, size, font and line height
 * come from a LabelParamsUI. The caller chooses weight, alignment, overflow and line count.
 */
package com.jalverel.helpontour.presentation.components.text

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import com.jalverel.helpontour.presentation.components.models.LabelParamsUI

/**
 * The style of links inside a text: underlined, in the text's own colour.
 */
val underlinedSpanStyle = SpanStyle(textDecoration = TextDecoration.Underline)

/**
 * By default there is no line limit and overflow is clipped, so long text wraps over as many lines
 * as it needs. Pass maxLines with TextOverflow.Ellipsis to cut it short.
 */
@Composable
fun TextWithConfig(
    text: String,
    configUI: LabelParamsUI,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    fontWeight: FontWeight? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    Text(
        text = text,
        modifier = modifier,
        color = configUI.color,
        fontSize = configUI.fontSize,
        fontFamily = configUI.fontFamily,
        fontWeight = fontWeight,
        lineHeight = configUI.lineHeight,
        textAlign = textAlign,
        overflow = overflow,
        maxLines = maxLines
    )
}
