/*
 * Builds the comments screen's UI config from ArtistConfig.shared.commentsScreen. The Impl
 * converts each configured section (background, comment list, post, input field, progress,
 * separator) into Compose-ready values through toUI extensions; the private extensions here handle
 * the comment item, the post and its chips. toolbarTitle serves the toolbar title separately.
 * Nothing is cached, and each call reads the shared configuration again.
 */
package com.jalverel.helpontour.domain.configuration.postWithComments

import androidx.compose.ui.text.SpanStyle
import com.jalverel.helpontour.core.extensions.toColorComposable
import com.jalverel.helpontour.data.configuration.models.ArtistConfig
import com.jalverel.helpontour.data.configuration.models.CommentsScreen
import com.jalverel.helpontour.domain.configuration.models.toUI
import com.jalverel.helpontour.presentation.components.models.ChipConfigUI
import com.jalverel.helpontour.presentation.components.models.TextUI
import com.jalverel.helpontour.presentation.components.models.toUI
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbarConfig

/**
 * The comments screen's look and its toolbar title, from the artist's configuration.
 */
interface GetCommentsConfigUseCase {
    operator fun invoke(): CommentsConfigUI

    fun toolbarTitle(): HelpOnTourToolbarConfig
}

class GetCommentsConfigUseCaseImpl : GetCommentsConfigUseCase {

    /**
     * This is a getter, not a stored value, so every invoke and toolbarTitle call reads whatever
     * ArtistConfig.shared holds at that moment.
     */
    private val config get() = ArtistConfig.shared.commentsScreen

    override fun invoke(): CommentsConfigUI = with(config) {
        CommentsConfigUI(
            backgroundColor = backgroundColor.toColorComposable(),
            commentConfigUI = CommentConfigUI(infoLabel.toUI(), commentItem.toUI()),
            postConfigUI = post.toUI(),
            inputFieldConfigUI = inputField.toUI(),
            progressColor = progressColor.toColorComposable(),
            separatorColor = separatorColor.toColorComposable()
        )
    }

    override fun toolbarTitle(): HelpOnTourToolbarConfig = HelpOnTourToolbarConfig.DefaultDesignTitle(config.title)
}

/**
 * Mentions are styled by colour only; the SpanStyle sets no font, size or weight, so those come
 * from the body text the mention sits in.
 */
private fun CommentsScreen.CommentItem.toUI() = CommentItemConfigUI(
    authorLabelParamsUI = authorLabel.toUI(),
    dateLabelParamsUI = dateLabel.toUI(),
    bodyLabelParamsUI = bodyLabel.toUI(),
    bodyMentionConfigUI = SpanStyle(color = mentionColor.toColorComposable()),
    actionLabelParamsUI = actionLabel.toUI()
)

/**
 * The featured chip and the video badge both go through the same Chip mapper below.
 */
private fun CommentsScreen.Post.toUI() = PostConfigUI(
    featuredConfigUI = featuredChip.toUI(),
    pageIndicatorColors = pageIndicatorColor.toUI(),
    imageBackgroundColor = imageBackgroundColor.toColorComposable(),
    playVideoBadgeConfig = videoBadge.toUI(),
    authorLabelParamsUI = authorLabel.toUI(),
    dateLabelParamsUI = dateLabel.toUI(),
    bodyLabelParamsUI = bodyLabel.toUI(),
    likeButtonConfigUI = likeButton.toUI()
)

/**
 * The chip's text shows only when the config gives both a title and its label.
 */
private fun CommentsScreen.Post.Chip.toUI() = ChipConfigUI(
    text = title?.let { text -> label?.let { TextUI(text, it.toUI()) } },
    leadingIcon = icon?.toUI(),
    backgroundColor = backgroundColor.toColorComposable()
)
