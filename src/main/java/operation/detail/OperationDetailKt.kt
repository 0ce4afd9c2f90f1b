/*
 * Renders an operation's detail view as a modal. The caller supplies an OperationDetailState and
 * three callbacks. The composable holds no state of its own: it only reads the state and forwards
 * clicks. The amount, subject, description, pending flag and icon feed a header in the body slot.
 * The content slot stacks, in order, an optional in-progress banner, an optional from/to
 * counterpart block, the info rows, an optional fee section, the go-back status section and an
 * optional beneficiary. The actions slot gets a list of permanent CTAs built from the same state,
 * and that list can be empty.
 */
package operation.detail

import actionsmenu.DSModalScaffold
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.list.UserListItem
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape9
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.OperationTag

@Composable
internal fun OperationDetail(
    state: OperationDetailState,
    onCtaClicked: (OperationTag.Cta) -> Unit,
    onSignalAProblemClicked: () -> Unit,
    onGoRenriVexClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Used as the shadow elevation. The shadow is given the same modal shape as the scaffold, so
    // it follows the modal's outline.
    val shadowSize = 12.dp
    DSModalScaffold(
        modifier =
            modifier.shadow(
                elevation = shadowSize,
                shape = AppTheme.shapes.modal,
            ),
        contentPadding = PaddingValues(0.dp),
        shape = AppTheme.shapes.modal,
        header = null,
        body = {
            val amount = state.amount
            val subject = state.subject
            val description = state.description
            val isPending = state.isPending
            val backgroundColor =
                if (isPending) {
                    // A pending operation gets the secondary content color. The same isPending
                    // flag also turns on the header badge.
                    AppTheme.colors.content.secondary
                } else {
                    AppTheme.colors.content.primary
                }
            showHeader(
                description,
                backgroundColor,
                state.icon,
                amount = amount,
                amountStatus = state.amountStatus,
                subtitle = subject,
                showBadge = isPending,
                subtext = state.expirationSubtitle,
            )
        },
        content = {
            if (state.hasAtLeastARequestInProgress) {
                // Shown only while a request is in progress. The click handler is an empty lambda,
                // so tapping the banner does nothing.
                infoText(
                    description = stringResource(StringResources.operation_detail_request_in_progress),
                    bannerStyle = BannerStyle.SUCCESS,
                    icon = Icon2.Information,
                    onClick = {},
                )
            }
            state.p2p?.let { p2p ->
                Column {
                    // This local shadows the function's modifier parameter, so the caller's
                    // modifier is not applied inside this Column.
                    val modifier =
                        Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
                    // The when covers both directions, so each transfer gets either the "from" or
                    // the "to" label.
                    val textKey =
                        when (p2p.direction) {
                            OperationDetailState.TransferDirection.From -> StringResources.operation_detail_from
                            OperationDetailState.TransferDirection.To -> StringResources.operation_detail_to
                        }
                    text(
                        stringResource(textKey),
                        modifier,
                        AppTheme.colors.content.primary,
                        AppTheme.typography.body.medium.regular,
                    )
                    // Full width, outlined with the card shape, so the counterpart row reads as a
                    // bordered card.
                    val innerModifier =
                        Modifier
                            .fillMaxWidth()
                            .border(
                                1.dp,
                                AppTheme.colors.border.subtle,
                                AppTheme.shapes.card,
                            )
                    // Both flags are passed false and both callbacks are empty lambdas, so any
                    // interaction they report has no effect here.
                    UserListItem(
                        p2p.user,
                        innerModifier,
                        false,
                        false,
                        {},
                        {},
                    )
                }
            }
            OperationDetailInfo(
                state.infoParams,
                onCtaClicked = onCtaClicked,
            )
            state.sourceOperation?.let { source ->
                OperationFeeSection(source)
            }
            OperationGoRenriVexStatusV2(state.goRenriVexStatus)
            state.beneficiary?.let { beneficiary ->
                OperationBeneficiary(beneficiary)
            }
        },
        actions = {
            OperationDetailPermanentCtas(
                buildList {
                    // The status section in the content slot reads this same value, so the section
                    // and the CTA always agree.
                    val goBackToLifeState = state.goRenriVexStatus

                    // Only the CanPerform state adds the go-back CTA. Because it is added first,
                    // it comes before the signal-a-problem CTA when both are present.
                    if (goBackToLifeState is OperationState.CanPerform) {
                        add(
                            OperationDetailPermanentCta(
                                icon = Icon2.Update,
                                title = stringResource(StringResources.operation_detail_go_back_in_time),
                                onClick = onGoRenriVexClicked,
                            ),
                        )
                    }

                    // If neither condition holds, the list passed on is empty.
                    if (state.canSignalAProblem) {
                        add(
                            OperationDetailPermanentCta(
                                icon = DefaultShape9,
                                title = stringResource(StringResources.operation_detail_signal_a_problem),
                                onClick = onSignalAProblemClicked,
                            ),
                        )
                    }
                },
            )
        },
    )
}
