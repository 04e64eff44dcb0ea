/*
 * Renders a comment body either as plain configured text or as clickable text whose link ranges
 * are styled and tagged. When the user taps, the touched offset is mapped back to the CommentUrl
 * whose range starts at that annotation, and that CommentUrl is passed to onLinkClick.
 */
package com.jalverel.helpontour.presentation.features.main.comments.composable

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString

import com.jalverel.helpontour.core.extensions.addStringAnnotationWithStyle
import com.jalverel.helpontour.domain.comment.CommentBody
import com.jalverel.helpontour.domain.comment.CommentUrl
import com.jalverel.helpontour.domain.configuration.postWithComments.CommentItemConfigUI
import com.jalverel.helpontour.presentation.components.text.TextWithConfig
import com.jalverel.helpontour.presentation.components.text.underlinedSpanStyle

@Composable
fun CommentBodyText(
    config: CommentItemConfigUI,
    commentBody: CommentBody,
    onLinkClick: (CommentUrl) -> Unit,
) {
    when (commentBody) {
        is CommentBody.Text -> {
            TextWithConfig(text = commentBody.text, configUI = config.bodyLabelParamsUI)
        }

        is CommentBody.TextWithLinks -> {
            // The same tag is used when the annotations are built and when they are looked up on
            // click, so the two must stay equal or taps find nothing.
            val tagAndAnnotation = "tagAndAnnotation"

            val commentBodyAnnotatedString =
                buildCommentBodyAnnotatedString(
                    commentBody, config, tagAndAnnotation
                )

            // The base style comes from the color, font size, font family and line height in
            // bodyLabelParamsUI, and the link span styles are layered over it.
            ClickableText(
                text = commentBodyAnnotatedString,
                style = TextStyle(
                    color = config.bodyLabelParamsUI.color,
                    fontSize = config.bodyLabelParamsUI.fontSize,
                    fontFamily = config.bodyLabelParamsUI.fontFamily,
                    lineHeight = config.bodyLabelParamsUI.lineHeight,
                ),
                onClick = { offset ->
                    commentBodyAnnotatedString
                        .getStringAnnotations(
                            tag = tagAndAnnotation,
                            start = offset,
                            end = offset,
                        )
                        .firstOrNull()
                        ?.let { stringAnnotation ->
                            commentBody.links.forEach { url ->
                                if (url.start == stringAnnotation.start) {
                                    // Matching uses the start offset only. A tap at offset 5
                                    // inside an annotation from 3 to 8 finds that annotation, and
                                    // the link with start 3 is reported. Taps outside any
                                    // annotation do nothing. If two links share a start, the first
                                    // one in the list wins, because return@let ends the search.
                                    onLinkClick(url)
                                    return@let
                                }
                            }

                        }
                }
            )
        }
    }
}

/**
 * Appends the whole text, then adds one tagged annotation and span per link, from url.start to
 * url.end. Mentions use the configured mention style and external links use the shared underline
 * style.
 */
private fun buildCommentBodyAnnotatedString(
    body: CommentBody.TextWithLinks,
    config: CommentItemConfigUI,
    tagAndAnnotation: String,
) = buildAnnotatedString {
    append(body.text)
    body.links.forEach { url ->
        when (url) {
            is CommentUrl.Mention -> {
                addStringAnnotationWithStyle(
                    tagAndAnnotation, start = url.start, end = url.end, spanStyle = config.bodyMentionConfigUI
                )
            }

            is CommentUrl.ExternalLink -> {
                addStringAnnotationWithStyle(
                    tagAndAnnotation, start = url.start, end = url.end, spanStyle = underlinedSpanStyle
                )
            }
        }
    }

}
