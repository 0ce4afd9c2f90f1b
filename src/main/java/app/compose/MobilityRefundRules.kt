/*
 * Shows the refund rules as a small radio group labelled by each rule's title. The highlighted
 * index is kept locally, and each click updates it before reporting the matching rule.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import hr.vellenex.core.remotemodels.BenefitRefundRule
import radiobutton.RadioButtonGroup
import radiobutton.RadioButtonSize

@Composable
fun MobilityRefundRules(
    rules: List<BenefitRefundRule>,
    rule: BenefitRefundRule?,
    onRuleSelected: (BenefitRefundRule) -> Unit,
    modifier: Modifier = Modifier
) {
    // The start value is rules.indexOf(rule), which is -1 when rule is null or not in the list.
    // remember has no keys, so a later change to rule does not move the selection.
    var selectedIndex by remember { mutableStateOf(rules.indexOf(rule)) }

    RadioButtonGroup(
        entries = rules.map { it.title },
        selectedIndex = selectedIndex,
        size = RadioButtonSize.Small,
        onClick = {
            selectedIndex = it
            onRuleSelected(rules[it])
        },
        modifier = modifier
    )
}
