/*
 * Draws the collaborator rows of a CollaboratorGrid as a full-screen vertical list. Screen
 * collects the view model's rows while the lifecycle is at least STARTED and wires the view
 * model's scroll and selection handlers into each row. ScreenContent only lays out the list from a
 * plain list and callbacks.
 */
package app.collaborators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import orgchart.CollaboratorRow

/*
 * The input state is a list of rows. This Screen renders the row contents.
 */
@Composable
internal fun Screen(viewModel: CollaboratorGrid, onUserClick: (user: CorporateCoreUser) -> Unit) {
    // Taps on a collaborator's detail go to the caller's onUserClick, while other collaborator
    // clicks and page changes go back to the view model.
    ScreenContent(
        rows = viewModel.rows.collectAsStateWithLifecycle().unwrapItems(),
        onPageChanged = viewModel::onScrolledNearEnd,
        onCollaboratorSelected = viewModel::selectCollaborator,
        onUserClick = onUserClick,
    )
}

/**
 * Reading value during composition subscribes the caller, so Screen recomposes on each new list
 * that rows emits.
 */
private fun
        State<List<CollaboratorGrid.CollaboratorRow>>.unwrapItems(): List<CollaboratorGrid.CollaboratorRow> = value

@Composable
private fun ScreenContent(
    rows: List<CollaboratorGrid.CollaboratorRow>,
    onPageChanged: (Int, Int) -> Unit,
    onCollaboratorSelected: (Int, Int) -> Unit,
    onUserClick: (user: CorporateCoreUser) -> Unit,
) {
    DSTheme {
        // The bottom padding equals the navigation bar inset, so the last row can scroll clear of
        // the system bar while the background still fills behind it.
        val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
        val contentPadding = bottomPadding
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background.primary),
            contentPadding = PaddingValues(bottom = contentPadding),
        ) {
            // Hands each row's position in the list on as the row id
            itemsIndexed(rows) { rowId, row ->
                CollaboratorRow(
                    rowIndex = rowId,
                    collaboratorRow = row,
                    onPageChanged = onPageChanged,
                    onCollaboratorDetailClicked = onUserClick,
                    onCollaboratorClicked = onCollaboratorSelected,
                )
            }
        }
    }
}
