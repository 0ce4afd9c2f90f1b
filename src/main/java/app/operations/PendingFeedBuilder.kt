/*
 * Turns operation requests into feed items for pending activity, using only requests whose status
 * is Pending. Requests waiting on KYC acceptance are summed into one card that leads the list.
 * Requests the user must accept become payment rows, sorted newest first and split into sections
 * by whether the current user initiated them, and each section starts with a title item. The two
 * private helpers supply each row's subtitle and expiry text, the expiry measured against the
 * injected time source. Requests with any other waiting reason produce no items.
 */
package app.operations

import android.content.res.Resources
import designsystem.drawables.AppDrawables
import designsystem.color.ColorResources
import designsystem.drawables.AppDrawables as DrawableRes2
import app.resources2.StringResources.ResourceIds
import app.util.DateFormatProvider
import app.util.TimeSource
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.p2p.request.OperationRequest
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import kotlin.math.absoluteValue
import util.date.toEpochMillis

/**
 * currentUser may be null; its uuid is read only when deciding whether a request belongs to the
 * own-requests section.
 */
class PendingFeedBuilder(
    private val resources: Resources,
    private val dateFormatProvider: DateFormatProvider,
    private val khronos: TimeSource,
    private val currentUser: User?,
) : OperationRequestMapper {
    /**
     * Formats the distance in whole days between now and the given date.
     * Uses the "days" string when at least one day apart, the "today" string otherwise, and returns null for a null date.
     */
    private fun formatDaysAgo(date: OffsetDateTime?): String? =
        date?.let {
            // Now comes from the injected time source, so the result follows whatever instant that
            // source returns.
            val instant: Instant = khronos.instant()
            // The gap is truncated to whole days and made absolute, so past and future dates count
            // alike; for example, a date 78 hours after now gives -78 hours, truncated to -3 days
            // and shown as 3.
            val daysSinceCreation = Duration.ofMillis(instant.minusMillis(date.toEpochMillis()).toEpochMilli()).toDays().absoluteValue
            // Any gap under 24 hours in either direction truncates to 0 and uses the today string.
            if (daysSinceCreation > 0) {
                resources.getString(ResourceIds.daysAgo, daysSinceCreation.toString())
            } else {
                resources.getString(ResourceIds.today)
            }
        }

    /**
     * Builds a subtitle string for a transaction showing the date and secondary information.
     *
     * Format options:
     * - With error: "date • errorMessage" with line breaks replaced by spaces (error takes precedence)
     * - With parent transaction amount: "date · amount"
     * - With message only: "date · message"
     * - Date only: "date"
     */
    private fun buildSubtitle(
        parentTransactionAmount: PriceWithCents? = null,
        date: OffsetDateTime?,
        message: String?,
        errorMessage: String?,
    ): String {
        // An error message takes precedence over the amount and the message, and line breaks in
        // the joined text become spaces so the subtitle stays on one line.
        return if (errorMessage != null) {
            (
                date?.format(dateFormatProvider.dayMonthName) +
                    " • " +
                    errorMessage
            ).replace("\n", " ").replace("\r", " ")
        } else {
            // mapToItems always passes null for the error and the parent amount, so its rows only
            // reach the message form or the date-only form.
            buildString {
                append(date?.format(dateFormatProvider.dayMonthName) ?: "")
                if (parentTransactionAmount != null) {
                    // The copy takes the absolute value of cents, so a parent amount of -1250
                    // cents is formatted from 1250.
                    val absAmount = parentTransactionAmount.copy(Math.abs(parentTransactionAmount.cents))
                    append(" · ")
                    append(resources.getString(ResourceIds.amountLabel, absAmount.format()))
                } else if (!message.isNullOrEmpty()) {
                    // A null message and an empty message both skip the separator, leaving only
                    // the date.
                    append(" · $message")
                }
            }
        }
    }

    /**
     * Items come out in insertion order: first the optional KYC card, then for each group a title
     * followed by its payment rows.
     */
    override fun mapToItems(operationRequests: List<OperationRequest>): List<FeedItem> =
        buildList {
            // Every later step reads from this filtered list, so non-pending requests never reach
            // the output.
            val pendingRequests = operationRequests.filter { it.status == OperationRequest.Status.Pending }

            // KYC pending card
            val kycPendingAmount =
                pendingRequests
                    .filter { it.waitingReason == OperationRequest.WaitingReason.KycNotAccepted }
                    .map { it.amount }
                    .reduceOrNull { acc, amount -> acc + amount }

            // reduceOrNull yields null when no request waits on KYC. The card is also skipped when
            // the sum is not positive, for example when the amounts cancel to zero.
            if (kycPendingAmount != null && kycPendingAmount.isPositive()) {
                add(
                    KycCardItem(price = kycPendingAmount),
                )
            }

            // Pending operation requests
            val requests = pendingRequests.filter { it.waitingReason == OperationRequest.WaitingReason.UserMustAccept }
            // Sorting before groupBy matters. Each group keeps the newest-first order, and groups
            // appear in the order of their first element, so the section holding the newest
            // request comes first. When both the initiator id and the current user are null, the
            // comparison is true and the request joins the initiator group.
            val requestsGroupedByPayer =
                requests
                    .sortedWith(DateDescendingComparator())
                    .groupBy { operationRequest -> operationRequest.initiator?.id == currentUser?.uuid }

            // isInitiator decides, for every row in the group, the title, whose name and avatar
            // are shown, the amount styling, and both button labels and actions.
            requestsGroupedByPayer.forEach { (isInitiator, requests) ->
                add(SectionTitleItem(title = if (isInitiator) resources.getString(ResourceIds.ownRequestsTitle) else resources.getString(ResourceIds.otherRequestsTitle)))

                // On the initiator side the name shown is the recipient's; on the other side it is
                // the initiator's. The avatar belongs to the same person as the name.
                requests.forEach { operationRequest ->
                    add(
                        PaymentItem(
                            id = operationRequest.id,
                            createdAt =
                                operationRequest.createdAt
                                    .format(dateFormatProvider.isoZonedDateTime),
                            avatarUrl = (if (isInitiator) operationRequest.recipient?.avatarUrl else operationRequest.initiator?.avatarUrl),
                            userIconTint = null,
                            userIconBackgroundRes = null,
                            userIconAlpha = 1.0f,
                            transactionIconResId = AppDrawables.transactionIcon,
                            name = (if (isInitiator) operationRequest.recipient?.name else operationRequest.initiator?.name),
                            nameTextColor = ColorResources.nameTextColor,
                            description =
                                buildSubtitle(
                                    parentTransactionAmount = null,
                                    date = operationRequest.createdAt,
                                    message = operationRequest.message,
                                    errorMessage = null,
                                ),
                            expiracySubtitle = formatDaysAgo(operationRequest.expireOn),
                            amount = operationRequest.amount.format(),
                            amountBackground = if (isInitiator) DrawableRes2.amountBackground else null,
                            amountTextColor = if (isInitiator) ColorResources.amountTextColor else ColorResources.nameTextColor,
                            isAmountStrikeThrough = false,
                            buttonLabel = if (isInitiator) resources.getString(ResourceIds.paymentRequestTitle) else resources.getString(ResourceIds.requestTitle),
                            negativeButtonLabel = if (isInitiator) resources.getString(android.R.string.cancel) else resources.getString(ResourceIds.cancelRequest),
                            buttonAction =
                                if (isInitiator) {
                                    // When the current user is the initiator, the main action
                                    // carries only the paymentRequestId, not the request itself.
                                    WalletScreenAction.PaymentRequestOpenAction(
                                        paymentRequestId = operationRequest.paymentRequestId ?: "",
                                    )
                                } else {
                                    // On the other side, the main action carries the whole
                                    // operation request.
                                    WalletScreenAction.OperationRequestAction(operationRequest)
                                },
                            negativeButtonAction =
                                if (isInitiator) {
                                    // The initiator's negative action opens the request detail by
                                    // paymentRequestId.
                                    WalletScreenAction.PaymentRequestDetailAction(
                                        paymentRequestId = operationRequest.paymentRequestId ?: "",
                                    )
                                } else {
                                    // For someone else's request, the negative action cancels by
                                    // paymentRequestId.
                                    WalletScreenAction.PaymentRequestCancelAction(
                                        paymentRequestId = operationRequest.paymentRequestId ?: "",
                                    )
                                },
                        ),
                    )
                }
            }
        }
}
