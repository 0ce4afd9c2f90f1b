/*
 * Fills its parent with a box that pins a large, full-width Continue button to the bottom centre,
 * inset from the system bars, and passes taps straight to onClick.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import cta.ButtonSize
import cta.DSButton

/**
 * The screen's Continue button, at the bottom of the screen.
 */
@Composable
fun ValidationButton(onClick: () -> Unit) {
    // fillMaxSize lets BottomCenter place the button at the bottom of the screen, and
    // systemBarsPadding keeps it clear of the navigation bar.
    Box(modifier = Modifier.fillMaxSize().systemBarsPadding(), contentAlignment = Alignment.BottomCenter) {
        DSButton(
            text = stringResource(StringResources.ResourceIds.continueButton),
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            size = ButtonSize.Large,
            onClick = onClick
        )
    }
}
