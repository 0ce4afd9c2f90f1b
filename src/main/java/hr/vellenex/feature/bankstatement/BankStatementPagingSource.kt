/*
 * Loads one wallet's bank statements page by page from the wallet repository, with a String cursor
 * as the paging key, and turns each statement into a list item. load passes the key as the
 * `before` cursor and maps each statement through toStatementItem. The page's nextCursor becomes
 * the next key, and a failed result becomes LoadResult.Error.
 */
package hr.vellenex.feature.bankstatement

import android.content.res.Resources
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.util.DateFormatProvider
import hr.vellenex.core.ws.BankStatement
import app.result.Err
import app.result.Ok
import app.resources2.StringResources.ActivityPlurals
import app.wallet3.WalletRepository

class BankStatementPagingSource(
    private val pageSize: Int,
    private val walletRepository: WalletRepository,
    private val walletId: String,
    private val dateFormatProvider: DateFormatProvider,
    private val resources: Resources,
) : PagingSource<String, BankStatementItem.Statement>() {
    /**
     * The year comes from the period start, and the title is that date formatted as month and
     * year. operationsCount is passed twice, once to pick the plural form and once as the format
     * argument of the operations string.
     */
    private fun BankStatement.toStatementItem() = BankStatementItem.Statement(
        id = id,
        pdfUrl = pdfUrl,
        year = beginningPeriodAt.year,
        title = dateFormatProvider.monthYear.format(beginningPeriodAt),
        subtitle = resources.getQuantityString(
            ActivityPlurals.operations,
            operationsCount,
            operationsCount
        )
    )

    override fun getRefreshKey(state: PagingState<String, BankStatementItem.Statement>): String? {
        // The cursor only pages forward and pages have no prevKey, so a refresh always
        // starts from the first page.
        return null
    }

    /**
     * On the first load and on every refresh params.key is null, because getRefreshKey returns
     * null. A null nextCursor tells Paging there is nothing more to append. The error keeps only
     * its toString text inside a plain Exception.
     */
    override suspend fun load(params: LoadParams<String>): LoadResult<String, BankStatementItem.Statement> {
        return when (
            val result = walletRepository.getBankStatements(
                walletId = walletId,
                before = params.key,
                per = pageSize
            )
        ) {
            is Ok -> result.value.let { cursorPage ->
                cursorPage.items.map { bankStatement -> bankStatement.toStatementItem() }.let { data ->
                    LoadResult.Page(
                        data = data,
                        prevKey = null,
                        nextKey = cursorPage.nextCursor,
                    )
                }
            }

            is Err -> LoadResult.Error(throwable = Exception(result.error.toString()))
        }
    }
}
