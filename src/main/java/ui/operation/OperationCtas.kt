/*
 * Renders a vertical list of call-to-action buttons, one per Cta, stacked 4dp apart and aligned to
 * the start. Each button takes its icon from the Cta's icon name through Icon2 and its background
 * color from the Cta's criticality. A tap passes that same Cta back to the caller's onClick.
 */
package ui.operation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.OperationTag.Cta

@Composable
fun OperationCtas(
    ctas: List<Cta>,
    onClick: (Cta) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty list renders an empty Column with no buttons.
        ctas.forEach { cta ->
            val context = LocalContext.current
            // Looked up again only when the icon name changes, not on each recomposition; an unknown
            // icon name falls back to Icon2.Gear.
            val icon = remember(cta.icon.name, context.resources) {
                Icon2.fromName(cta.icon.name, context.resources) ?: Icon2.Gear
            }
            OperationItemErrorActionButton(
                title = cta.label,
                icon = icon,
                backgroundColor = when (cta.criticality) {
                    // Error and Warning map to their matching content colors, and any other
                    // criticality value gets the neutral color.
                    Cta.CtaCriticality.Error -> AppTheme.colors.content.error
                    Cta.CtaCriticality.Warning -> AppTheme.colors.content.warning
                    else -> AppTheme.colors.content.neutral
                },
                onClick = { onClick(cta) },
            )
        }
    }
}
