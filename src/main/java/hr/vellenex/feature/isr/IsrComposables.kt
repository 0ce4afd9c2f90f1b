/*
 * Draws the screen that lists ISR documents for selection. IsrScreenContent puts a header with
 * optional back navigation above a body picked from the view model's state: an error with a retry
 * button, the documents as tappable rows, an empty state, or a centred spinner. Each row comes
 * from IsrDocument. Nothing here holds state; taps, retries and back presses leave only through
 * the callbacks the caller passes in.
 */
package hr.vellenex.feature.isr

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.ui.download.IsrSelectionEmptyState
import app.ui.error.ErrorEmptyState
import app.ui.error.ErrorEmptyStateCta
import hr.vellenex.core.remotemodels.filesvault.DocumentInfo
import app.ui.common.clickableRipple
import app.resources2.StringResources as Strings
import app.text.text
import app.navigation.back.BackHandler
import app.navigation.back.headerScaffold

@Composable
private fun IsrDocument(document: DocumentInfo, modifier: Modifier = Modifier) = Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.Top) {
    text(document.name, Modifier.weight(1f), color = AppTheme.colors.content.primary, style = AppTheme.typography.body.medium.regular)
    Icon(painter = Icon2.ChevronRight.painter(), contentDescription = null, tint = AppTheme.colors.content.primary)
}

@Composable
internal fun IsrScreenContent(uiState: IsrViewModel.IsrUiState, backHandled: Boolean, onRetry: () -> Unit, onBackPressed: () -> Unit, onDocumentClick: (DocumentInfo) -> Unit) = Column(modifier = Modifier.background(AppTheme.colors.background.screen).systemBarsPadding(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    // With backHandled false the header gets no back navigation and onBackPressed is never used.
    val backHandler = if (backHandled) BackHandler.Classic(onBackPressed) else BackHandler.None
    headerScaffold(title = IsrSelectionComposables.titleComposable, navigation = backHandler, actions = IsrSelectionComposables.headerComposable)
    when (uiState) {
        is IsrViewModel.IsrUiState.Error -> ErrorEmptyState(emojiIcon = "🙀", title = uiState.errorMessage, modifier = Modifier.fillMaxSize(), cta = ErrorEmptyStateCta(label = stringResource(Strings.retry), onClicked = onRetry))
        is IsrViewModel.IsrUiState.Ready -> Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background.screen).padding(horizontal = 20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val documentsInfo = uiState.documentsInfo
            // An empty list shows the empty state alone, without the section title.
            if (documentsInfo.isNotEmpty()) {
                text(stringResource(Strings.isr_documents_title), color = AppTheme.colors.content.secondary, style = AppTheme.typography.body.large.regular)
                // Rows are composed all at once in a plain Column, not a lazy list.
                documentsInfo.forEach {
                    // Padding comes before clickableRipple, so the 20dp above and below each row
                    // lies outside the tap and ripple area; each lambda captures its own document.
                    IsrDocument(it, modifier = Modifier.padding(vertical = 20.dp).clickableRipple { onDocumentClick(it) })
                }
            } else {
                IsrSelectionEmptyState()
            }
        }
        else -> Box(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background.screen), contentAlignment = Alignment.TopStart) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
