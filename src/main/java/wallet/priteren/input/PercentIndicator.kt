/*
 * Draws a percentage split: a linear bar filled to valuePct and, below it, the two percentages at
 * opposite ends of a row. isPending only switches the colour of the bar and of the left label.
 */
package wallet.priteren.input

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme

/** The chosen share [valuePct] beside its complement [newValuePct], as a bar; a pending rate is drawn muted. */
@Composable
fun percentIndicator(valuePct: Int, newValuePct: Int, isPending: Boolean, modifier: Modifier = Modifier) {
    val color = if (isPending) AppTheme.colors.content.secondary else AppTheme.colors.content.accent
    Column(modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The bar takes a fraction, so a valuePct of 40 fills 0.4 of the width.
        LinearProgressIndicator(progress = { valuePct / 100f }, modifier = Modifier.fillMaxWidth(), color = color)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            text("$valuePct %", color = color)
            // The right label keeps the default text colour, so only the chosen share shows the
            // pending state.
            text("$newValuePct %")
        }
    }
}
