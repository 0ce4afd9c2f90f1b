/*
 * Holds composable lambdas for the ISR selection screen: a themed title, a header row with no
 * content, and a list drawn from a fixed empty Ready state.
 */
package hr.vellenex.feature.isr

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.text.text
import app.resources2.StringResources
import designsystem.theme.AppTheme

object IsrSelectionComposables {
  val titleComposable: @Composable () -> Unit = {
    text(
      stringResource(StringResources.isr_selection_title),
      style = AppTheme.typography.heading().medium(),
      color = AppTheme.colors.content().primary(),
    )
  }

  // The header shows no actions.
  val headerComposable: @Composable (RowScope.() -> Unit) = {
  }

  /**
   * Builds the list from an empty Ready state and no-op callbacks, so it shows no entries and
   * ignores interaction.
   */
  val listComposable: @Composable () -> Unit = {
    IsrScreenContent(IsrViewModel.IsrUiState.Ready(emptyList()), false, {}, {}) {  }
  }
}
