package app.navigation.back

import androidx.compose.runtime.Composable

/**
 * The search header as the directory search calls it: the query, its placeholder and the change,
 * clear and cancel callbacks, handed to [searchFieldHeader].
 */
object DSSearchFieldHeader {
    @Composable
    fun searchFieldHeader(
        searchQuery: String,
        searchPlaceholder: String,
        onSearchQueryChanged: (String) -> Unit,
        onClearSearchClicked: () -> Unit,
        onCancelClicked: () -> Unit,
    ) = app.navigation.back.searchFieldHeader(
        value = searchQuery,
        placeholder = searchPlaceholder,
        onValueChange = onSearchQueryChanged,
        onClearClick = onClearSearchClicked,
        onCancelClick = onCancelClicked,
    )
}
