/*
 * Holds reusable composable lambdas that fill the slots of a paged list: a text row for each item,
 * two fixed-size dashed placeholder boxes, and an empty box. Because they are values, they can be
 * passed straight in as slot arguments, as the default emptyContent of PagingLazyColumn is.
 */
package app.bankstatement.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.dashedBox
import app.ui.common.defaultPlaceholder
import designsystem.theme.AppTheme

object PagingComposables {
    /**
     * A null message draws an empty string with the placeholder modifier switched on, so items
     * that have not loaded yet still take up a row.
     */
    @Suppress("ktlint")
    val itemTextContent: @Composable LazyListScope.(String?) -> Unit = { message ->
        val modifier = Modifier.defaultPlaceholder(message == null)
        text(message ?: "", modifier, color = AppTheme.colors.content.primary, style = AppTheme.typography.body.medium.regular)
    }

    @Suppress("ktlint")
    val emptyStateContent: @Composable BoxScope.() -> Unit = { dashedBox("Empty state slot", Modifier.size(150.dp)) }

    @Suppress("ktlint")
    val loadingErrorContent: @Composable BoxScope.() -> Unit = { dashedBox("Empty initial loading error slot", Modifier.size(150.dp)) }

    @Suppress("ktlint")
    val emptyBoxContent: @Composable BoxScope.() -> Unit = { }
}
