/*
 * Two shared composable lambdas for a search field that has no text input. RowLambda draws a
 * search icon followed by the merchants map search hint text, both in the tertiary text colour.
 * EmptyLambda shows EvviNoSearchField. Because they are fields of an object, each lambda instance
 * is created once and reused by every caller.
 */
package userlocations.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.Text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

internal object MerchantsSearchFieldComposables {

  // Placeholder row of the search field; the passed-in content is not drawn.
  @JvmField
  val RowLambda: @Composable (@Composable () -> Unit) -> Unit = { clearDelegate ->
    Row(
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // The 2dp top padding shifts the 16dp icon slightly below the row's vertical centre.
      Icon(
        painter = Icon2.Search.painter(),
        contentDescription = null,
        modifier = Modifier
          .padding(top = 2.dp)
          .size(16.dp),
        tint = AppTheme.colors.content.textTertiary,
      )

      // Fixed 8dp gap between the icon and the hint text.
      Spacer(Modifier.width(8.dp))
      Text(
        text = stringResource(StringResources.merchants_map_search_hint),
        style = AppTheme.typography.h3.h8.h0,
        color = AppTheme.colors.content.textTertiary,
      )
    }
  }

  /**
   * onSearchClick is an empty lambda, so tapping this field does nothing.
   */
  @JvmField
  val EmptyLambda: @Composable () -> Unit = {
    EvviNoSearchField(
      onSearchClick = {},
    )
  }
}
