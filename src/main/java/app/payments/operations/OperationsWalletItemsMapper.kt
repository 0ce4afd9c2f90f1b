/*
 * Builds the operations UI state. Pending requests come first, then completed operations grouped
 * by month, with a header before each month. Null lists count as empty.
 */
package app.payments.operations

import app.operations.FeedItem
import app.operations.ItemConverter
import app.operations.OperationRequestMapper
import app.operations.SectionMonthItem
import java.time.format.TextStyle
import java.util.Locale

internal class OperationsWalletItemsMapper(
    private val operationsRequestsToWalletItemsConverter: OperationRequestMapper,
    private val operationToWalletItemConverter: ItemConverter,
) : ScreenStateConverter {

    override fun toUiState(viewModelState: OperationsState): OperationsUiState {
        val fetching = viewModelState.isFetching

        val items = mutableListOf<FeedItem>()
        // Adding requests first keeps them above every month section.
        operationsRequestsToWalletItemsConverter.mapToItems(viewModelState.operationRequests ?: emptyList()).let(items::addAll)

        val operations = viewModelState.operations ?: emptyList()
        if (operations.isNotEmpty()) {
            operations
                // Operations are grouped by the first day of their month
                .groupBy {
                    it
                        .originTransaction
                        .date
                        ?.toLocalDate()
                        ?.withDayOfMonth(1)
                }
                .flatMap { (monthStart, monthOperations) ->
                    val monthName = monthStart?.month?.getDisplayName(TextStyle.FULL, Locale.getDefault()) ?: ""
                    val monthHeader = SectionMonthItem(monthName)
                    // Operations the converter maps to null are dropped, but the month header
                    // stays even if its group ends up empty.
                    val monthItems = monthOperations.mapNotNull(operationToWalletItemConverter::convert)
                    listOf(monthHeader) + monthItems
                }.let(items::addAll)
        }

        return OperationsUiState(
            isFetching = fetching,
            items = items.toList()
        )
    }
}
