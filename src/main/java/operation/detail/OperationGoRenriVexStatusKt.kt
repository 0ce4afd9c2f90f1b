/*
 * Shows where an operation's money is going by passing the destination wallet's name and icon,
 * plus a title and subtitle chosen from the state, to OperationIconSection. An in-progress state
 * shows the pending badge. A finished state hides the badge and puts the update date in its
 * subtitle.
 */
package operation.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources

@Composable
internal fun OperationGoRenriVexStatusV2(status: OperationState, modifier: Modifier = Modifier) {
  // Any state other than these two destination states composes nothing, so the caller's modifier
  // is not applied either.
  when (status) {
    is OperationState.DestinationState.InProgress -> {
      OperationIconSection(
        modifier = modifier,
        title = stringResource(StringResources.goRenriVexInProgressTitle),
        description = status.destinationWalletName,
        sub = stringResource(StringResources.goRenriVexInProgressSubtitle),
        mainIcon = status.destinationWalletIcon,
        showBadge = true,
      )
    }
    is OperationState.DestinationState.Done -> {
      OperationIconSection(
        modifier = modifier,
        title = stringResource(StringResources.goRenriVexCompletedTitle),
        description = status.destinationWalletName,
        sub = stringResource(StringResources.goRenriVexCompletedSubtitle, status.updatedAtDate),
        mainIcon = status.destinationWalletIcon,
        showBadge = false,
      )
    }
    else -> {}
  }
}
