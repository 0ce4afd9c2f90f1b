/*
 * Draws a 16dp circle in color with a 6dp dot in contentColor inside it, using 5dp of padding.
 */
package app.refund.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The coloured mark before an amount, in its progress bar segment's colour. */
@Composable
fun Chip(color: Color, contentColor: Color, modifier: Modifier = Modifier) =
    Box(modifier.size(16.dp).background(color, CircleShape).padding(5.dp)) {
        // The 6dp dot exactly fills the 16 minus 2 × 5 dp left inside the padding, so it sits
        // centred.
        Box(Modifier.size(6.dp).background(contentColor, CircleShape))
    }
