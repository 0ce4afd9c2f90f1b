/*
 * Item content lambdas for a lazy list of search results, each run with LazyItemScope as receiver.
 * The two section headers share padding, colour and style and differ only in their string
 * resource. The empty and placeholder items both render EmptySearchResults. PreviewLambda draws
 * SearchResultsList with no data on the underBackground colour.
 */
package userlocations.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.places.SearchResultsState
import app.resources2.StringResources
import app.text.Text
import designsystem.theme.AppTheme
import androidx.compose.foundation.layout.padding

internal object SearchResultsListComposables {
  /**
   * Padding is 16dp on the start, end and top sides with none at the bottom, so the next item
   * begins directly under the text.
   */
  @JvmField
  val HeaderItemLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(StringResources.search_results_header),
      modifier = Modifier
        .padding(
          start = 16.dp,
          end = 16.dp,
          top = 16.dp,
        ),
      color = AppTheme.colors.content.textSecondary,
      style = AppTheme.typography.h3.h8.h0,
    )
  }

  val EmptyItemLambda: @Composable LazyItemScope.() -> Unit = {
    EmptySearchResults()
  }

  /**
   * Same layout as HeaderItemLambda, using the other results header string.
   */
  @JvmField
  val OtherItemLambda: @Composable LazyItemScope.() -> Unit = {
    Text(
      text = stringResource(StringResources.search_results_other_header),
      modifier = Modifier
        .padding(
          start = 16.dp,
          end = 16.dp,
          top = 16.dp,
        ),
      color = AppTheme.colors.content.textSecondary,
      style = AppTheme.typography.h3.h8.h0,
    )
  }

  /**
   * Renders exactly the same content as EmptyItemLambda.
   */
  @JvmField
  val PlaceholderItemLambda: @Composable LazyItemScope.() -> Unit = {
    EmptySearchResults()
  }

  /**
   * Both lists in SearchResultsState are empty, and every selection callback ignores its input.
   */
  val PreviewLambda: @Composable () -> Unit = {
    SearchResultsList(
      searchResultsState = SearchResultsState(emptyList(), emptyList()),
      onMerchantSelected = { },
      onAddressSelected = { },
      onAddAddressClicked = { },
      modifier = Modifier.background(AppTheme.colors.background.underBackground),
    )
  }
}
