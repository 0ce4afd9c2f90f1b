/*
 * Draws the detail screen of a benefit refund request in Compose, and maps the request's status
 * and rule type to labels, colors and a title. BenefitRefundRequestDetail is the entry point and
 * hands off to MobilityRefundRequestDetail. That function fills the scrolling content slot of
 * DetailScaffold with status, amounts, title, date and bank account. The scaffold itself adds
 * attachment rows and a footer pinned below the scroll area. AmountsContent splits the amounts
 * into refunded, accepted and declined parts. statusResId chooses a mapping by rule type, and the
 * subvention mapping falls back to the mobility one.
 */
package composables.refund

import app.refund.ui.RefundRequestAmount
import app.refund.ui.RefundRequestAmountDetail
import app.refund.ui.RefundRequestAmountRefunded
import app.refund.ui.RefundRequestAmountsProgressBar
import app.refund.ui.RefundRequestBankAccount
import app.refund.ui.RefundRequestBka
import app.refund.ui.RefundRequestCreationDate as showCreationDate
import app.refund.ui.RefundRequestDeclineReason as showDeclineReason
import app.refund.ui.RefundRequestStatus as showStatus
import app.refund.ui.RefundRequestTitle as showTitle
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import compose.list.DefaultListItem
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import androidx.compose.material.Icon
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.BenefitRefundRequest.Status
import hr.vellenex.core.remotemodels.BenefitRefundRequest.Status.*
import hr.vellenex.core.remotemodels.BenefitRefundRuleType
import hr.vellenex.core.remotemodels.orZero
import java.text.SimpleDateFormat
import java.util.Locale
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

@Composable
internal fun BenefitRefundRequestDetail(
    request: BenefitRefundRequest,
    onAttachmentClicked: (String) -> Unit,
    onSupportClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier,
    cancelLoading: Boolean = false
) {
    // When the rule type is UNKNOWN nothing is emitted, so the caller gets an empty composition.
    // Every other rule type, SUBVENTION included, uses the mobility layout.
    if (request.refundRule.type != BenefitRefundRuleType.UNKNOWN) {
        MobilityRefundRequestDetail(
            refundRequest = request,
            onAttachmentClicked = onAttachmentClicked,
            onSupportClicked = onSupportClicked,
            onCancelClicked = onCancelClicked,
            modifier = modifier,
            cancelLoading = cancelLoading
        )
    }
}

/**
 * Lays out a scrollable body and a fixed footer. Attachment strings go back to onAttachmentClicked
 * unchanged, so the caller decides what each string means.
 */
@Composable
private fun DetailScaffold(
    attachments: List<String>,
    isCancelVisible: Boolean,
    content: @Composable ColumnScope.() -> Unit,
    onAttachmentClicked: (String) -> Unit,
    onSupportClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier,
    cancelLoading: Boolean = false
) {
    Column(
        modifier = modifier
            .systemBarsPadding()
            .padding(vertical = 16.dp),
    ) {
        // weight(1f) gives this scrolling column all the height the footer leaves free. That keeps
        // the buttons at the bottom while long content scrolls above them.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
            ) {
                content()
            }
            // The attachments heading and the spacer before it appear only when there is at least
            // one attachment.
            if (attachments.isNotEmpty()) {
                Spacer(Modifier.height(34.dp))

                text(
                    text = stringResource(StringResources.ResourceIds.attachments),
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.body.medium.regular
                )
                Column(
                    verticalArrangement = Arrangement.spacedBy(1.dp)
                ) {
                    // Labels are 1-based, so the attachment at index 0 is titled with number 1.
                    // The click passes the attachment string itself, not its index.
                    attachments.forEachIndexed { index: Int, s: String ->
                        DefaultListItem(
                            title = AnnotatedString(
                                stringResource(
                                    id = StringResources.ResourceIds.attachment_number,
                                    index + 1
                                )
                            ),
                            modifier = Modifier.clickableRipple {
                                onAttachmentClicked(s)
                            },
                            leading = {
                                Icon(Icon2.Clip.painter(), null)
                            },
                            trailing = {
                                Icon(Icon2.ChevronRight.painter(), null)
                            },
                        )
                    }
                }

            }
        }
        // The footer sits outside the scrolling column, so its buttons stay visible however long
        // the content is.
        Column(
            modifier = Modifier
                .padding(top = 16.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Visibility comes from the caller, which passes the request's isActive flag.
            // cancelLoading is forwarded unchanged to the button.
            if (isCancelVisible) {
                DSButton(
                    text = stringResource(id = StringResources.ResourceIds.cancel_request),
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Destructive,
                    size = ButtonSize2.Large,
                    loading = cancelLoading,
                    onClick = onCancelClicked
                )
            }
            // The help button has no condition and is shown for every request.
            DSButton(
                text = stringResource(id = StringResources.ResourceIds.redeem_benefit_help),
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Text,
                size = ButtonSize2.Large,
                icon = Icon2.Help,
                onClick = onSupportClicked
            )
        }
    }
}

@Composable
private fun MobilityRefundRequestDetail(
    refundRequest: BenefitRefundRequest,
    onAttachmentClicked: (String) -> Unit,
    onSupportClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier,
    cancelLoading: Boolean = false
) {
    // The cancel button is offered only while refundRequest.isActive is true.
    DetailScaffold(
        attachments = refundRequest.attachments,
        isCancelVisible = refundRequest.isActive,
        content = {
            showStatus(
                stringResource(refundRequest.statusResId()),
                Color(refundRequest.getStatusBackgroundColor())
            )
            refundRequest.amounts.requested?.let { RefundRequestAmount(it) }
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                showTitle(refundRequest.title())
                // A request with bka shows that block in place of its creation date, so only one
                // of the two ever appears.
                when (val bka = refundRequest.bka) {
                    null -> showCreationDate(refundRequest.createdAt)
                    else -> RefundRequestBka(bka)
                }
            }
            when (refundRequest.status) {
                // A CREATED request shows no amounts or reason; only the requested amount above
                // and the bank account below are drawn.
                CREATED -> Unit
                // A null decline reason is passed on as an empty string rather than skipping the
                // section.
                DECLINED -> showDeclineReason(
                    refundRequest.declineReason ?: "",
                    Modifier.padding(top = 24.dp)
                )

                else -> {
                    // Statuses other than CREATED and DECLINED show the refunded amount followed
                    // by the full breakdown.
                    RefundRequestAmountRefunded(refundRequest.amounts.refunded, Modifier.padding(top = 24.dp))
                    AmountsContent(refundRequest.amounts)
                }
            }
            refundRequest.bankAccount?.let { RefundRequestBankAccount(it, Modifier.padding(top = 24.dp)) }
        },
        onAttachmentClicked = onAttachmentClicked,
        onSupportClicked = onSupportClicked,
        onCancelClicked = onCancelClicked,
        modifier = modifier,
        cancelLoading = cancelLoading,
    )

}

/**
 * Derives the parts from the request's amounts. Example: requested 100, validated 80, refunded 30
 * gives accepted 50 and declined 20. With validated null, accepted is null and declined is
 * requested minus refunded, so 100 − 30 = 70. With requested null, declined is null.
 */
@Composable
private fun AmountsContent(amounts: BenefitRefundRequest.Amounts) {
    val refunded = amounts.refunded
    val accepted = amounts.validated?.minus(amounts.refunded)
    val declined = amounts.requested?.minus(amounts.validated ?: amounts.refunded)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The bar gets the nullable accepted and declined values as they are. The text rows below
        // turn nulls into zero with orZero.
        RefundRequestAmountsProgressBar(
            refunded = refunded,
            pending = accepted,
            remaining = declined,
            modifier = Modifier.padding(bottom = 8.dp),
        )
        // refunded is non-null and is formatted directly; its chip uses the strongest fill of the
        // three rows.
        RefundRequestAmountDetail(
            title = stringResource(id = StringResources.ResourceIds.refund_request_amounts_refunded, refunded.format()),
            chipBackground = AppTheme.colors.foreground().fillStrong(),
            chipContent = AppTheme.colors.content.default,
        )
        // accepted uses the medium fill and shows zero when validated is missing.
        RefundRequestAmountDetail(
            title = stringResource(
                id = StringResources.ResourceIds.refund_request_amounts_validated,
                accepted.orZero().format()
            ),
            chipBackground = AppTheme.colors.foreground().fillMedium(),
            chipContent = AppTheme.colors.content.default,
        )
        // Only the declined row carries the tooltip subtitle, and it uses the lightest fill.
        RefundRequestAmountDetail(
            title = stringResource(
                id = StringResources.ResourceIds.refund_request_amounts_declined,
                declined.orZero().format()
            ),
            chipBackground = AppTheme.colors.foreground().fillLight(),
            chipContent = AppTheme.colors.content.default,
            subtitle = stringResource(StringResources.ResourceIds.refund_request_amounts_tooltip)
        )
    }
}

/**
 * Returns the color as an ARGB Long that the caller wraps in Color. It is composable because it
 * reads AppTheme. CLOSED, REFUNDED and CANCELED map to success and DECLINED to critical. INIT,
 * CREATED, PENDING, ACCEPTED and UNKNOWN fall into the warning branch.
 */
@Composable
fun BenefitRefundRequest.getStatusBackgroundColor(): Long =
    when (status) {
        Status.CLOSED,
        Status.REFUNDED,
        Status.CANCELED,
        -> AppTheme.colors.background.success.toArgb().toLong()

        Status.DECLINED -> AppTheme.colors.background.critical.toArgb().toLong()
        else -> AppTheme.colors.background.warning.toArgb().toLong()
    }

/**
 * The when has no else branch. A new rule type therefore fails to compile here until it is given a
 * mapping.
 */
fun BenefitRefundRequest.statusResId(): Int = when (refundRule.type) {
    BenefitRefundRuleType.MOBILITY_EXPENSE,
    BenefitRefundRuleType.TRANSPORT_SUBSCRIPTION,
    BenefitRefundRuleType.BICYCLE_KILOMETER_ALLOWANCE,
    BenefitRefundRuleType.ELECTRIC_ALLOWANCE,
    BenefitRefundRuleType.GAS_ALLOWANCE,
    -> mobilityStatusResId()

    BenefitRefundRuleType.SUBVENTION,
    BenefitRefundRuleType.UNKNOWN,
    -> subventionStatusResId()
}

/**
 * Covers every status with no else branch. INIT and PENDING share the pending label, and UNKNOWN
 * uses a generic label with no mobility prefix.
 */
private fun BenefitRefundRequest.mobilityStatusResId(): Int = when (status) {
    CLOSED -> StringResources.ResourceIds.mobility_status_closed
    REFUNDED -> StringResources.ResourceIds.mobility_status_refunded
    CANCELED -> StringResources.ResourceIds.mobility_status_canceled
    DECLINED -> StringResources.ResourceIds.mobility_status_declined
    CREATED -> StringResources.ResourceIds.mobility_status_created
    INIT,
    PENDING,
    -> StringResources.ResourceIds.mobility_status_pending

    ACCEPTED -> StringResources.ResourceIds.mobility_status_accepted
    UNKNOWN -> StringResources.ResourceIds.status_unknown
}

/**
 * Only PENDING and ACCEPTED get subvention wording; every other status reuses the mobility label.
 */
private fun BenefitRefundRequest.subventionStatusResId(): Int = when (status) {
    PENDING -> StringResources.ResourceIds.subvention_status_pending
    ACCEPTED -> StringResources.ResourceIds.subvention_status_accepted
    INIT,
    CREATED,
    DECLINED,
    CANCELED,
    CLOSED,
    REFUNDED,
    UNKNOWN,
    -> mobilityStatusResId()
}

/**
 * For a bicycle kilometer allowance whose bka date parses, returns a localized title built from
 * that month. Every other request uses its trimmed message, or an empty string when message is
 * null.
 */
@Composable
fun BenefitRefundRequest.title(): String {
    // remember keeps both formatters across recompositions. The default locale is read when they
    // are first created.
    val monthFormatList = remember { SimpleDateFormat("yyyy-MM", Locale.getDefault()) }
    val monthFormatTitle = remember { SimpleDateFormat("MMM yyyy", Locale.getDefault()) }
    // bka.date is read in the "yyyy-MM" form; for example "2024-03" becomes a Date for March 2024.
    // This parse runs for every rule type, even though only the bicycle branch uses the result.
    val formattedDate = bka?.date?.let { monthFormatList.parse(it) }
    return if (refundRule.type == BenefitRefundRuleType.BICYCLE_KILOMETER_ALLOWANCE && formattedDate != null) {
        // That date is reformatted as month name and year, e.g. "Mar 2024" in an English locale,
        // before it goes into the title string.
        val dateTitle = monthFormatTitle.format(formattedDate)
        stringResource(StringResources.ResourceIds.bicycle_allowance_title, dateTitle)
    } else message?.trim().orEmpty()
}
