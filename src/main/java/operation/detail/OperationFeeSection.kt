package operation.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import hr.vellenex.client.R

/** The operation that this one was charged for: its icon, name and date, with its amount at the end. */
@Composable
internal fun OperationFeeSection(source: OperationDetailState.SourceOperation, modifier: Modifier = Modifier) {
    OperationIconSection(
        title = stringResource(R.string.operation_detail_source_operation),
        description = source.name,
        sub = source.date,
        mainIcon = source.icon,
        showBadge = false,
        modifier = modifier,
        footer = source.amount,
    )
}
