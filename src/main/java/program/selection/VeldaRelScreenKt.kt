/*
 * Shows a full-screen list of programs to choose from, driven by the view model's UI state.
 * `screen` collects that state with lifecycle awareness and hands it on only when it is the
 * selectable-list state. `ScreenContent` stacks a header with a back action, an emoji badge, a
 * localized title and a lazy list of program items. Tapping an item passes its program to the view
 * model's `selectProgram`, and the header's back action calls `onBack`.
 */
package program.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.text.text
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.ui.common.coloredBackground
import app.ui.program.ProgramItem
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import app.veldarel.VeldaRelViewModel
import app.veldarel.VeldaRelViewModel.VeldaRelState.SelectableList as ProgramListState

import hr.vellenex.core.remotemodels.program.ProgramEntity

@Composable
internal fun screen(viewModel: VeldaRelViewModel, onBack: () -> Unit) {
    // The initial value is null, which fails the cast below, so the screen stays empty until the
    // first state arrives.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle(initialValue = null).value
    // Only the program list state has content to show.
    (uiState as? ProgramListState)?.let {
        // Keyed on the view model, this keeps one function reference across recompositions, so
        // `ScreenContent` gets a stable callback; a new view model yields a new reference.
        val onEntitySelected = remember(viewModel) { viewModel::selectProgram }
        ScreenContent(it, onEntitySelected, onBack)
    }
}

@Composable
private fun ScreenContent(
    listState: ProgramListState,
    onEntitySelected: (ProgramEntity) -> Unit,
    onBack: () -> Unit
) {
    Column(
        Modifier.fillMaxSize()
            .background(color = AppTheme.colors.surface.background)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        titleHeader("", backHandler = BackHandler.Classic(onBack))
        // A 40dp square badge, centered horizontally, with the emoji centered inside it.
        Box(
            modifier = Modifier.size(40.dp).coloredBackground(
                AppTheme.colors.surface.primary
            ).align(Alignment.CenterHorizontally)
        ) {
            text(
                "👀",
                Modifier.align(Alignment.Center),
                color = AppTheme.colors.content.primary,
            )
        }
        // The 50dp side padding keeps long titles narrower than the screen, and they wrap
        // centered.
        text(
            stringResource(ResourceIds.veldaRelTitle),
            Modifier.padding(top = 8.dp).padding(horizontal = 50.dp).align(Alignment.CenterHorizontally),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.title.large,
            textAlign = TextAlign.Center,
        )
        // The 34dp content padding is space inside the scrollable area at its top and bottom,
        // added to the 10dp outer top padding, and items sit 8dp apart.
        LazyColumn(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(top = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(vertical = 34.dp)
        ) {
            // No key is given, so items are tracked by position; each click forwards the wrapped
            // program, not the list element.
            items(listState.selectableList) {
                ProgramItem(
                    program = it.program,
                    onClick = {
                        onEntitySelected(it.program)
                    }
                )
            }
        }
    }
}
