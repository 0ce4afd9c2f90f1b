/*
 * Shows a full-screen page for turning incognito on or off: a header with back navigation, a large
 * glyph, an explanation block and a bordered row holding a switch. The screen keeps no state of
 * its own. The caller passes the current incognito value and whether a change is in progress, and
 * gets back presses and switch toggles through callbacks. While showProgress is true, a small
 * spinner appears and the switch is disabled, so no second toggle can be sent until the caller
 * clears the flag.
 */
package incognito

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.text.text as TextNoSelection
import designsystem.theme.AppTheme
import input.controls.InputProgress
import input.controls.Switch as InputSwitch

/**
 * The switch only mirrors the incognito argument, so a toggle shows no change until the caller
 * recomposes with a new value.
 */
@Composable
fun ManageIncognitoScreen(
    incognito: Boolean,
    showProgress: Boolean,
    onBackPressed: () -> Unit,
    onIncognitoStatusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // spacedBy(32.dp) puts 32dp between children. The glyph's own 32dp top padding adds to that
    // gap, giving 64dp between the header and the glyph.
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Absolute.spacedBy(32.dp),
    ) {
        titleHeader(
            stringResource(id = StringResources.manageIncognitoTitle),
            backHandler = BackHandler.Classic(onBackPressed),
        )

        TextNoSelection(
            text = "\uD83D\uDE48",
            modifier = Modifier.padding(top = 32.dp),
            style = AppTheme.typography.body.secondary.medium.copy(fontSize = 100.sp)
        )
        
        ManageIncognitoExplanation()

        ManageIncognitoExplanationSwitch(
            incognito,
            showProgress,
            onIncognitoStatusChanged,
        )
    }
}

@Composable
private fun ManageIncognitoExplanation() {
    Column(
        modifier = Modifier.padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TextNoSelection(
            text = stringResource(id = StringResources.incognitoExplanationTitle),
            style = AppTheme.typography.title.medium,
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Center
        )
        TextNoSelection(
            text = stringResource(id = StringResources.incognitoExplanationDescription),
            style = AppTheme.typography.body.primary.medium,
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun ManageIncognitoExplanationSwitch(
    incognito: Boolean,
    showProgress: Boolean,
    onIncognitoStatusChanged: (Boolean) -> Unit
) {
    // Modifier order matters here. The first 24dp padding insets the bordered box from the screen
    // edges, clip and border follow the medium shape, and the last 24dp padding keeps the label
    // and switch off the border.
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .clip(AppTheme.shapes.medium)
            .border(
                width = 1.dp,
                color = AppTheme.colors.border.subtle,
                shape = AppTheme.shapes.medium
            )
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all width the spinner and switch leave, which pushes them to
        // the row's end.
        TextNoSelection(
            modifier = Modifier.weight(1f),
            text = stringResource(id = StringResources.incognitoSwitchLabel),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.primary.medium,
        )

        AnimatedVisibility(visible = showProgress) {
            InputProgress.ProgressSmall()
        }

        // The new checked value goes straight to the callback. enabled is false while showProgress
        // is true.
        InputSwitch(
            checked = incognito,
            modifier = Modifier.padding(vertical = 10.dp),
            enabled = !showProgress,
            onCheckedChange = onIncognitoStatusChanged
        )
    }
}
