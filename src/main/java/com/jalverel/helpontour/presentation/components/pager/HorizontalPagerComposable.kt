/*
 * Shows a swipeable row of pages with an optional dot indicator under it. One pager state drives
 * both, so the highlighted dot follows the pager's current page. Only the page count is passed in,
 * and pageContent draws whichever page index the pager asks for.
 */
package com.jalverel.helpontour.presentation.components.pager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalverel.helpontour.domain.configuration.models.StateListColorUI

/**
 * Pages that swipe sideways, with a row of dots under them when there is more than one page: the
 * current page's dot takes the highlighted colour, the others the normal one.
 */
@Composable
fun HorizontalPagerComposable(
    pageCount: Int,
    pageIndicatorColors: StateListColorUI,
    pageContent: @Composable (page: Int) -> Unit
) {
    // The count is given as a lambda, which the pager reads whenever it needs the number of pages.
    val pagerState = rememberPagerState { pageCount }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
            pageContent(page)
        }
        // With a single page, or none, no dots are drawn.
        if (pageCount > 1) {
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // One dot per page. currentPage is read during composition, so the dots recompose
                // as it changes during a swipe.
                repeat(pageCount) { page ->
                    val color = if (page == pagerState.currentPage) pageIndicatorColors.highlightedColor else pageIndicatorColors.normalColor
                    // Each dot is a 6 dp circle, spaced 6 dp from the next and 8 dp below the
                    // pages.
                    Box(modifier = Modifier.size(6.dp).background(color, CircleShape))
                }
            }
        }
    }
}
