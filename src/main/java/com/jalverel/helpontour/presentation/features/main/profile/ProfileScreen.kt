/*
 * Renders the profile tab from a single ProfileViewState and sends every user interaction back
 * through one callback as a ProfileViewAction. ProfileScreen passes the state to a generic Screen
 * that stacks three layers: the content, a full-screen spinner while isLoading is true, and an
 * alert while viewAlert is non-null. ProfileScreenContent turns configUI.profileItems into a
 * pull-to-refresh list, choosing a row composable for each item type. When the state carries an
 * achievement, it also draws an info dialog. State flows down and actions flow up, and neither
 * function keeps state of its own.
 */
package com.jalverel.helpontour.presentation.features.main.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.jalverel.helpontour.domain.profile.ProfileItemUIModel
import com.jalverel.helpontour.presentation.components.alerts.Alert
import com.jalverel.helpontour.presentation.components.generic.PullToRefreshLazyList
import com.jalverel.helpontour.presentation.components.generic.Screen
import com.jalverel.helpontour.presentation.components.progress.FullScreenCircularProgress
import com.jalverel.helpontour.presentation.features.main.profile.achievements.AchievementInfoAlert
import com.jalverel.helpontour.presentation.features.main.profile.achievements.AchievementsComposable
import com.jalverel.helpontour.presentation.features.main.profile.components.AttributeItem
import com.jalverel.helpontour.presentation.features.main.profile.components.AvatarItem
import com.jalverel.helpontour.presentation.features.main.profile.components.MemberCardItem
import com.jalverel.helpontour.presentation.features.main.profile.components.ProfileButtonItem

@Composable
fun ProfileScreen(
    uiState: ProfileViewState,
    onExecuteAction: (ProfileViewAction) -> Unit
) = with(uiState) {
    val configUI = uiState.configUI

    Screen(
        configUI.backgroundColor,
        screenContent = {
            ProfileScreenContent(
                uiState = uiState,
                onExecuteAction = onExecuteAction
            )
        },
        loadingContent = {
            if (isLoading) {
                // The spinner reuses the screen background colour, so it covers the content in the
                // same colour while loading.
                FullScreenCircularProgress(configUI.backgroundColor, configUI.progressColor)
            }
        },
        alertContent = {
            viewAlert?.let {
                // The Alert callback hands back a more general action type. Any action that is not
                // a ProfileViewAction throws ClassCastException at this cast.
                Alert(
                    viewAlert = it,
                    onExecuteAction = { action -> onExecuteAction(action as ProfileViewAction) },
                    onDismissAlert = { onExecuteAction(ProfileViewAction.DismissAlert) })
            }
        }
    )
}

@Composable
private fun ProfileScreenContent(
    uiState: ProfileViewState,
    onExecuteAction: (ProfileViewAction) -> Unit
) {
    val configUI = uiState.configUI
    val isRefreshing = uiState.isRefreshing
    val modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 16.dp)

    // A swipe-down only dispatches Refresh. The indicator follows uiState.isRefreshing, so it
    // clears only when new state arrives with that flag reset.
    PullToRefreshLazyList(
        isRefreshing = isRefreshing,
        modifier = modifier,
        contentCondition = configUI.profileItems.isNotEmpty(),
        onRefresh = { onExecuteAction(ProfileViewAction.Refresh) },
        content = {
            itemsIndexed(
                items = configUI.profileItems,
                itemContent = { index: Int, item ->
                    val isFirstItem = index == 0
                    when (item) {
                        is ProfileItemUIModel.MemberCard -> MemberCardItem(
                            item,
                            onNameChange = { name -> onExecuteAction(ProfileViewAction.UpdateMemberCardName(name)) },
                            onNumberChange = { number -> onExecuteAction(ProfileViewAction.UpdateMemberCardNumber(number)) }
                        )

                        is ProfileItemUIModel.AvatarItem -> AvatarItem(
                            item,
                            onClick = { onExecuteAction(ProfileViewAction.OnAvatarClick) }
                        )

                        is ProfileItemUIModel.AttributeItem -> AttributeItem(item, isFirstItem) {
                            // OnItemClick carries the position, not the item, so the handler must
                            // look it up in the same profileItems list. For example, index 3 is
                            // the fourth entry, with separators and cards counted too.
                            onExecuteAction(
                                ProfileViewAction.OnItemClick(index)
                            )
                        }

                        is ProfileItemUIModel.ButtonItem -> ProfileButtonItem(item, isFirstItem) {
                            // Buttons and attributes share OnItemClick, so only the item at that
                            // index tells them apart.
                            onExecuteAction(
                                ProfileViewAction.OnItemClick(index)
                            )
                        }

                        is ProfileItemUIModel.AchievementsItem -> AchievementsComposable(
                            item,
                            onAchievementClick = { achievement ->
                                onExecuteAction(ProfileViewAction.OnAchievementClick(achievement))
                            },
                            onScrollingChanged = { }
                        )

                        // SeparatorItem is matched by equality rather than by type, so it is a
                        // single object. It renders a fixed 16dp vertical gap. Any other item type
                        // falls through to the empty else branch and draws nothing.
                        ProfileItemUIModel.SeparatorItem -> Spacer(
                            modifier = Modifier.height(
                                16.dp
                            )
                        )

                        else -> {}
                    }
                }
            )
        }
    )
    
    // The state value is destructured into its config and achievement. The dialog is drawn after
    // the list, so it sits on top of it. It stays visible until a new state sets
    // showAchievementInfoAlert to null.
    uiState.showAchievementInfoAlert?.let { (ui, achievement) ->
        AchievementInfoAlert(
            configUI = ui,
            achievement = achievement,
            onDismiss = { onExecuteAction(ProfileViewAction.OnAchievementInfoAlertDismiss) }
        )
    }
}

/**
 * The preview renders one screen per state from ProfileViewStateProvider. Its callback is empty,
 * so taps and refreshes do nothing.
 */
@Preview(showBackground = true)
@Composable
fun ProfileScreenPreview(@PreviewParameter(ProfileViewStateProvider::class) uiState: ProfileViewState) =
    ProfileScreen(uiState, {})
