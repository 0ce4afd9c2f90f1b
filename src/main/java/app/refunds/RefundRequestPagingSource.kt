/*
 * Serves refund requests for one wallet and benefit type to Paging, page by page, turning each API
 * page into a flat list of section separators and request rows. Three header flags live on the
 * instance and persist across load calls, so a section's separator is emitted only the first time
 * that section appears, and a Refresh load clears them before building its page. Page keys are
 * plain page numbers starting at 1, and placeholder counts come from the API metadata.
 */
package app.refunds

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.logging.TaggedLogger
import app.resources2.StringResources.ResourceIds
import app.result.Err
import app.result.Ok
import app.wallet3.BenefitRefundService
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.wallet.Wallet

/**
 * PagingSource for refund requests with grouped display.
 * Loads refund requests from [BenefitRefundService] and groups them into
 * "In Progress", "Waiting", and "Closed" sections by mapping API status to UI group.
 */
class RefundRequestPagingSource(
    private val userRequestRepository: BenefitRefundService,
    private val benefitType: BenefitRefundService.BenefitRefundType,
    private val wallet: Wallet,
    private val logger: TaggedLogger
) : PagingSource<Int, RefundListItem>() {

    /**
     * Each flag turns true once its section's separator has been emitted and stays true until the
     * next Refresh load.
     */
    private var shouldHaveInProgressHeaders = false
    private var shouldHaveWaitingHeaders = false
    private var shouldHaveClosedHeaders = false

    override fun getRefreshKey(state: PagingState<Int, RefundListItem>): Int? {
        // We are always loading the 1st page upon refresh
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RefundListItem> {
        // A null key, which refreshes get because getRefreshKey returns null, means page 1, and
        // loadSize doubles as the per-page count.
        val page = params.key ?: 1

        val result = userRequestRepository.getRefundRequests(
            type = benefitType,
            walletId = wallet.walletId,
            page = page,
            perPage = params.loadSize
        )
        return when (result) {
            is Ok -> {
                val apiPage = result.value

                val requestItems = mutableListOf<RefundListItem>()

                // Refresh scenario -> we need to reset header flags
                if (params is LoadParams.Refresh) {
                    shouldHaveInProgressHeaders = false
                    shouldHaveWaitingHeaders = false
                    shouldHaveClosedHeaders = false
                }

                // Separate each request into its group based on status
                val groupedItems = apiPage.data
                    .groupBy { request ->
                        when (request.status) {
                            BenefitRefundRequest.Status.CANCELED,
                            BenefitRefundRequest.Status.DECLINED,
                            BenefitRefundRequest.Status.REFUNDED,
                            BenefitRefundRequest.Status.CLOSED ->
                                "closed"

                            BenefitRefundRequest.Status.PENDING,
                            BenefitRefundRequest.Status.CREATED,
                            BenefitRefundRequest.Status.INIT,
                            BenefitRefundRequest.Status.UNKNOWN ->
                                "in_progress"

                            BenefitRefundRequest.Status.ACCEPTED -> "waiting"
                        }
                    }

                // Add label header and all requests from each group, if any
                groupedItems["in_progress"]?.let { requests ->
                    if (!shouldHaveInProgressHeaders && requests.isNotEmpty()) {
                        requestItems.add(RefundListItem.SeparatorItem(ResourceIds.inProgressTitle))
                        shouldHaveInProgressHeaders = true
                    }
                    requestItems.addAll(requests.map { RefundListItem.RequestItem(it) })
                }
                groupedItems["waiting"]?.let { requests ->
                    if (!shouldHaveWaitingHeaders && requests.isNotEmpty()) {
                        requestItems.add(RefundListItem.SeparatorItem(ResourceIds.waitingTitle))
                        shouldHaveWaitingHeaders = true
                    }
                    requestItems.addAll(requests.map { RefundListItem.RequestItem(it) })
                }
                groupedItems["closed"]?.let { requests ->
                    if (!shouldHaveClosedHeaders && requests.isNotEmpty()) {
                        requestItems.add(RefundListItem.SeparatorItem(ResourceIds.closedTitle))
                        shouldHaveClosedHeaders = true
                    }
                    requestItems.addAll(requests.map { RefundListItem.RequestItem(it) })
                }

                val items = requestItems.toList()

                // Calculate items before and after
                val metadata = apiPage.metadata
                // For example, currentPage 3, perPage 20 and totalPages 5 give 40 items before and
                // (5 - 3) * 20 = 40 after.
                val itemsBefore = (metadata.currentPage - 1) * metadata.perPage
                val itemsAfter = (metadata.totalPages - metadata.currentPage) * metadata.perPage

                // Validate paging data
                if (itemsBefore < 0) {
                    logger.debug("Before index is wrong $itemsBefore - $metadata")
                }
                if (itemsAfter < 0) {
                    logger.debug("After index is wrong $itemsAfter - $metadata")
                }

                // prevKey is null on page 1, and nextKey is null when the metadata reports no next
                // page, which ends paging in that direction.
                LoadResult.Page(
                    data = items,
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (metadata.hasNext) page + 1 else null,
                    itemsBefore = itemsBefore.coerceAtLeast(0),
                    itemsAfter = itemsAfter.coerceAtLeast(0)
                )
            }

            is Err -> {
                // Only the error's string form survives, because the Exception carries no typed
                // cause.
                val error = result.error
                LoadResult.Error(Exception(error.toString()))
            }
        }
    }

    companion object
}
