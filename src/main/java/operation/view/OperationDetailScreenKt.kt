/*
 * Exposes the operation detail screen as a composable that passes its state, callbacks and
 * modifier straight to OperationDetail.
 */
package operation.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import hr.vellenex.core.remotemodels.OperationTag
import operation.detail.OperationDetail
import operation.detail.OperationDetailState

@Composable
fun OperationDetailScreenContentV2(
    state: OperationDetailState,
    onGoRenriVexClicked: () -> Unit,
    onReportAnIssueClicked: () -> Unit,
    onCtaClicked: (OperationTag.Cta) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The report-an-issue callback becomes OperationDetail's onSignalAProblemClicked, so both
    // names carry the same lambda.
    OperationDetail(
        state = state,
        onCtaClicked = onCtaClicked,
        onSignalAProblemClicked = onReportAnIssueClicked,
        onGoRenriVexClicked = onGoRenriVexClicked,
        modifier = modifier,
    )
}
