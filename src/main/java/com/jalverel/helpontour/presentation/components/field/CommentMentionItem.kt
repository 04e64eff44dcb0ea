/*
 * Renders one row of a username mention list as a full-width button. The button's label is the
 * username at the given index, and tapping it passes that same username back through the callback.
 * Background colors and text styling both come from the picker's item configuration.
 */
package com.jalverel.helpontour.presentation.components.field

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jalverel.helpontour.domain.configuration.postWithComments.UsernamePickerConfigUI
import com.jalverel.helpontour.presentation.components.button.HelpOnTourButton
import com.jalverel.helpontour.presentation.components.text.TextWithConfig

private class CommentMentionItem(
    private val userNamePickerConfig: UsernamePickerConfigUI,
    private val onUserToMentionClick: (String) -> Unit,
    private val usersToMention: List<String>
) {
    /**
     * The index must lie within usersToMention, or the list lookup throws. The same index drives
     * both the shown label and the clicked value, so a row always sends the name it displays.
     */
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // With zero corner radius the row has square edges, and its content sits at the start,
        // vertically centred.
        HelpOnTourButton(
            onClick = { onUserToMentionClick(usersToMention[index]) },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(0.dp),
            backgroundColors = userNamePickerConfig.itemConfigUI.backgroundColors,
            contentAlignment = Alignment.CenterStart
        ) {
            // The 16.dp padding is applied to the text, not to the button.
            TextWithConfig(
                text = usersToMention[index],
                configUI = userNamePickerConfig.itemConfigUI.titleLabelParamsUI,
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}
