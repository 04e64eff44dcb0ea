/*
 * Wraps Compose lazy lists in pull-to-refresh and paging behaviour. PullToRefresh is the base: it
 * ties a material pull-refresh state to a Box and draws the indicator over the content, and both
 * PullToRefreshLazyList and PagerList build on it. PagerList keeps one LazyListState. It uses that
 * state to see whether the last laid-out row is visible, and asks for the next page when it is. It
 * also scrolls to a requested position, counting one extra row when a header takes index 0. The
 * caller owns the loading, refreshing and position flags, and a position is only scrolled to again
 * after scrollToPosition changes value.
 */
package com.jalverel.helpontour.presentation.components.generic

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.presentation.components.progress.CircularProgress

/**
 * A LazyColumn with nothing added, used as the shared entry point for plain lists.
 */
@Composable
fun HelpOnTourLazyColumn(
    modifier: Modifier = Modifier,
    content: LazyListScope.() -> Unit
) {
    LazyColumn(modifier = modifier, content = content)
}

/**
 * Pulling the content down calls onRefresh; the indicator shows while isRefreshing.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullToRefresh(
    modifier: Modifier = Modifier,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The state is remembered across recompositions but picks up the latest isRefreshing and
    // onRefresh each time. Calling onRefresh does not clear the indicator; it stays up until the
    // caller sets isRefreshing back to false.
    val pullRefreshState = rememberPullRefreshState(refreshing = isRefreshing, onRefresh = onRefresh)
    // The pullRefresh modifier sits on the Box, so nested scrolling from the content, such as a
    // lazy list at its top, drives the pull.
    Box(modifier = modifier.pullRefresh(pullRefreshState)) {
        content()
        // Drawn after content, so it sits above it at the top centre.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter)
        )
    }
}

/**
 * A pull-to-refresh list that shows its items only while contentCondition holds.
 */
@Composable
fun PullToRefreshLazyList(
    isRefreshing: Boolean,
    modifier: Modifier = Modifier,
    contentCondition: Boolean,
    onRefresh: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    PullToRefresh(modifier = modifier, isRefreshing = isRefreshing, onRefresh = onRefresh) {
        // The list is there even when empty, so the pull gesture still has something to drag.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // When contentCondition is false, content is never run, so none of its items are
            // added.
            if (contentCondition) content()
        }
    }
}

/**
 * A paged, pull-to-refresh list: an optional header, the items (or emptyListLayout when there are
 * none), and a spinner while the next page loads. Reaching the last item asks for the next page;
 * a scrollToPosition is scrolled to once and reported back through onScrolledToPosition. With
 * fullPageLoading, a first page that is still loading shows one spinner over the whole list.
 */
@Composable
fun <T> PagerList(
    isLoadingNextPage: Boolean,
    isRefreshing: Boolean,
    scrollToPosition: Int?,
    modifier: Modifier = Modifier,
    items: List<T>,
    keyBlock: ((T) -> Any)? = null,
    progressIndicatorColor: Color,
    fullPageLoading: Boolean = false,
    headerLayout: (@Composable LazyItemScope.() -> Unit)? = null,
    emptyListLayout: (@Composable LazyItemScope.() -> Unit)? = null,
    itemLayout: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
    onRefresh: () -> Unit,
    onNextPageLoad: () -> Unit,
    onScrolledToPosition: () -> Unit,
) {
    // One list state is shared by the paging check and the scroll-to-position effect; being
    // remembered, it keeps the scroll position across recompositions.
    val listState = rememberLazyListState()
    // derivedStateOf recomputes on every layout change but only notifies readers when the Boolean
    // flips. For example, with 20 rows in total, a last visible index of 19 gives true and 18
    // gives false. The row count includes the header and the loading spinner row.
    val isLastItemVisible by remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            // A layout with no rows is never counted as having its last item visible, and -1
            // stands for no visible row.
            layoutInfo.totalItemsCount > 0 &&
                (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= layoutInfo.totalItemsCount - 1
        }
    }
    // Keyed on items.size as well, so when a short page arrives and the last row is still on
    // screen, the effect runs again and asks for another page. isLoadingNextPage is only read, not
    // a key, so a load finishing on its own does not retrigger the effect.
    LaunchedEffect(isLastItemVisible, items.size) {
        // Empty items never trigger paging, so the caller must load the first page itself.
        if (isLastItemVisible && items.isNotEmpty() && !isLoadingNextPage) onNextPageLoad()
    }
    // Runs once for each distinct scrollToPosition value; null does nothing.
    LaunchedEffect(scrollToPosition) {
        // The position counts items only, so with a header, position 3 scrolls to row 4.
        // onScrolledToPosition runs after the animation ends; if the key changes mid-animation,
        // the effect is cancelled and the callback is skipped.
        scrollToPosition?.let { position ->
            listState.animateScrollToItem(position + if (headerLayout != null) 1 else 0)
            onScrolledToPosition()
        }
    }
    PullToRefresh(modifier = modifier, isRefreshing = isRefreshing, onRefresh = onRefresh) {
        // This applies only before any item has arrived; once items exist, loading shows as the
        // spinner row at the bottom instead.
        if (fullPageLoading && isLoadingNextPage && items.isEmpty()) {
            CircularProgress(modifier = Modifier.align(Alignment.Center), color = progressIndicatorColor)
            // Returning early leaves out the list, so only the spinner and the pull indicator are
            // drawn.
            return@PullToRefresh
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            // When given, the header is always row 0, which is why the scroll effect adds one.
            headerLayout?.let { header -> item { header() } }
            if (items.isEmpty()) {
                // Without an emptyListLayout, an empty list shows just the header, if there is
                // one.
                emptyListLayout?.let { empty -> item { empty() } }
            } else {
                // Without keyBlock, rows are keyed by position; with it, each item's key must be
                // unique in the list or LazyColumn throws.
                itemsIndexed(items, key = keyBlock?.let { key -> { _, item -> key(item) } }) { index, item ->
                    itemLayout(index, item)
                }
            }
            // While a page loads, the spinner is the last row, so it is what the last-item check
            // sees at the bottom.
            if (isLoadingNextPage) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                        CircularProgress(color = progressIndicatorColor)
                    }
                }
            }
        }
    }
}
