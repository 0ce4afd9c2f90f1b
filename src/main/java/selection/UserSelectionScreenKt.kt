package selection

import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.engagement.selection.ConfirmationPrompt
import app.engagement.selection.ScreenContent
import app.engagement.selection.ScreenState
import app.engagement.selection.SelectableItem
import app.toast.SheetContentHost
import app.toast.ToastSheetState

/** The user-selection screen as its fragment shows it: a tapped row goes to findItemPositions. */
@Composable
fun showScreenContent(
    sheetContentHost: SheetContentHost,
    state: ScreenState,
    sheetState: ToastSheetState,
    effects: ConfirmationPrompt?,
    pagedItems: LazyPagingItems<SelectableItem>,
    onSelection: (Int) -> Unit,
    onSearchQueryTextChanged: (String) -> Unit,
    findItemPositions: (SelectableItem) -> List<Int>,
    onSelectALl: () -> Unit,
    onBackPressed: () -> Unit,
) = ScreenContent(
    sheetContentHost = sheetContentHost,
    screenState = state,
    toasterState = sheetState,
    confirmationPrompt = effects,
    pagingItems = pagedItems,
    onSegmentSelected = onSelection,
    onSearchChange = onSearchQueryTextChanged,
    onItemClick = { findItemPositions(it) },
    onFooterClick = onSelectALl,
    onBackPressed = onBackPressed,
)
