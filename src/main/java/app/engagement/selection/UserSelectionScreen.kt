/*
 * Renders a selection screen with a header, a search field, an optional segmented control and a
 * paged list of sections, select-all rows, teams and users, with a footer below and a loading
 * overlay shown while submitting. ScreenContent keeps no state of its own: it draws what its
 * caller passes in and sends search text, segment index, item clicks, footer presses and back
 * presses back through callbacks. When a confirmation prompt is present, it opens the toast sheet
 * and puts a large-group warning in that sheet's header. PagedList keeps the scroll position and
 * jumps back to the top whenever the paging data refreshes.
 */
package app.engagement.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import app.engagement.selection.ConfirmationPrompt.ConfirmationPromptData
import app.engagement.selection.ControlSettings.ControlSettingsTitles
import app.engagement.selection.SelectableItem.SelectableSection
import app.engagement.selection.SelectableItem.SelectableSelectAll
import app.engagement.selection.SelectableItem.SelectableTeam
import app.engagement.selection.SelectableItem.SelectableUser
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.ui.dialog.Footer
import app.ui.dialog.Header
import app.ui.dialog.SectionItem
import app.ui.dialog.SelectAllItem
import app.ui.dialog.TeamItem
import app.ui.dialog.UserItem
import app.ui.dialog.showLargeGroupWarning
import designsystem.compose.utils.LoadingOverlay
import designsystem.theme.AppTheme
import input.controls.SearchField
import segmentedcontrol.SegmentedControl

/**
 * Draws each row by the item's runtime class; a null placeholder that has not loaded yet, or any
 * other subtype, falls to the else branch and draws nothing.
 */
@Composable
private fun PagedList(
    pagingItems: LazyPagingItems<SelectableItem>,
    onItemClick: (SelectableItem) -> Unit
) {
    val listState = rememberLazyListState()

    // The list adds the navigation-bar inset as bottom padding so the last row can scroll clear of
    // the system bar, while the top padding stays a fixed 16dp.
    val insets = WindowInsets.navigationBars.asPaddingValues()
    val bottomPadding = insets.calculateBottomPadding()

    // Restarts whenever the load state changes, but only a refresh in Loading scrolls; append or
    // prepend loads leave the position alone.
    LaunchedEffect(pagingItems.loadState) {
        // scroll to first item after resubmittation data
        if (pagingItems.loadState.refresh is LoadState.Loading) {
            listState.scrollToItem(0)
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(top = 16.dp, bottom = bottomPadding)
    ) {
        // Setting the content type to the item class means Compose only reuses a row's composition
        // for a row of the same kind.
        items(
            count = pagingItems.itemCount,
            contentType = pagingItems.itemContentType { it::class }
        ) { index ->
            when(val item = pagingItems[index]) {
                is SelectableSection -> SectionItem(title = item.title)
                is SelectableSelectAll -> SelectAllItem(item, onItemClicked = onItemClick)
                is SelectableTeam -> TeamItem(item, onItemClicked = onItemClick)
                is SelectableUser -> UserItem(item, onItemClicked = onItemClick)
                else -> {}
            }
        }
    }
}

@Composable
internal fun ScreenContent(
    sheetContentHost: SheetContentHost,
    screenState: ScreenState,
    toasterState: ToastSheetState,
    confirmationPrompt: ConfirmationPrompt?,
    pagingItems: LazyPagingItems<SelectableItem>,
    onSegmentSelected: (Int) -> Unit,
    onSearchChange: (String) -> Unit,
    onItemClick: (SelectableItem) -> Unit,
    onFooterClick: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Keyed on the prompt, so the sheet opens again for each new prompt value; a null prompt does
    // nothing here and does not close a sheet that is already open.
    LaunchedEffect(confirmationPrompt) {
        when(confirmationPrompt) {
            is ConfirmationPromptData -> toasterState.show()
            null -> {}
        }
    }

    // Runs on every recomposition; when there is no prompt data, the lambda draws nothing, so the
    // sheet header is empty.
    sheetContentHost.setHeaderContent {
        if (confirmationPrompt is ConfirmationPromptData) {
            // The cancel callback is a remembered method reference, so recompositions pass the
            // same instance as long as toasterState stays the same.
            showLargeGroupWarning(
                text = confirmationPrompt.text,
                eventName = confirmationPrompt.eventName,
                onConfirm = confirmationPrompt.onConfirm,
                onCancel = remember(toasterState) { toasterState::dismissBottomModal }
            )
        }
    }

    LoadingOverlay(screenState.submitting) {
        Column(
            modifier = Modifier.statusBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives this column all the height the footer does not use, which keeps the
            // footer at the bottom while the list scrolls inside the space left over.
            Column(
                modifier = Modifier.weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                titleHeader(
                    title = "",
                    backHandler = BackHandler.Classic(onBackPressed)
                )

                Header(
                    headerSettings = screenState.headerSettings
                )

                SearchField(
                    value = screenState.searchSettings.value,
                    onValueChange = onSearchChange,
                    placeholder = stringResource(screenState.searchSettings.placeholderRes),
                    modifier =
                        Modifier
                            .padding(top = 22.dp, bottom = 8.dp)
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .height(32.dp)
                )

                // A 1dp divider in the theme's divider colour separates the search field from the
                // content below.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(AppTheme.colors.lines.divider)
                )

                // The type check hides the control for any other settings type and lets the code
                // read titles and selectedIndex directly.
                if (screenState.controlSettings is ControlSettingsTitles) {
                    SegmentedControl(
                        menuTitles = screenState.controlSettings.titles,
                        selectedIndex = screenState.controlSettings.selectedIndex,
                        modifier =
                            Modifier
                                .padding(top = 16.dp, bottom = 8.dp)
                                .padding(horizontal = 20.dp),
                        onSelectedIndexChanged = onSegmentSelected
                    )
                }

                // Comes last in the weighted column, so the list gets whatever height is left
                // after the header, search field, divider and segmented control.
                PagedList(pagingItems, onItemClick)
            }

            // Sits outside the weighted column, so it stays visible however long the list is.
            Footer(
                footerSettings = screenState.footerSettings,
                onButtonClicked = onFooterClick
            )
        }
    }
}
