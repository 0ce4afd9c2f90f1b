/*
 * Full-screen result screen showing a tinted shield icon, a centered message and an OK button; the
 * caller passes onOkClicked and decides what happens when the user confirms.
 */
package kyc.composables

import android.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun ResultKycLive(
    modifier: Modifier = Modifier,
    onOkClicked: () -> Unit,
) {
    // Arrangement.Center places the icon, text and button as one group in the vertical middle;
    // statusBarsPadding comes after background, so the color still fills behind the status bar
    // while the content sits below it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background.primary)
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 0.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // With contentDescription set to null, accessibility services treat the icon as
        // decorative; the tint recolors it with the theme's primary icon color.
        Image(
            painter = Icon2.KycShield.painter(),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.icon.primary),
        )

        text(
            text = stringResource(ResourceIds.X9),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center,
        )

        // The label comes from the Android platform string table (android.R), not from the app's
        // resources; the 20dp top padding spaces the button from the message.
        DSButton(
            text = stringResource(R.string.ok),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            style = ButtonStyle.Primary,
            size = ButtonSize.Medium,
            onClick = onOkClicked
        )
    }
}
