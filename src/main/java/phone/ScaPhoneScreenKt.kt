/*
 * Renders a phone-number check screen: a content column with a title, the given number in a
 * highlighted box and a secondary button, followed by a full-width primary button at the bottom.
 * ScaPhoneScreen handles the outer layout and the bottom button, and ScaPhoneContent draws the
 * rest. No state is kept here, since both callbacks and the enabled flag come straight from the
 * caller.
 */
package phone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme

/**
 * The enabled flag is read only to choose between the Primary and Disabled button styles, and
 * onConfirmClicked is passed to the button either way.
 */
@Composable
fun ScaPhoneScreen(
    phoneNumber: String,
    enabled: Boolean,
    onWrongNumberClicked: () -> Unit,
    onConfirmClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.screen)
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)
    ) {
        // The weight of 1f gives the content all height left over after the button and the
        // spacing, which keeps the button at the bottom; it is built here because weight needs the
        // Column scope.
        ScaPhoneContent(
            phoneNumber = phoneNumber,
            onWrongNumberClicked = onWrongNumberClicked,
            modifier = Modifier.weight(1f),
        )

        DSButton(
            onClick = onConfirmClicked,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(StringResources.sca_phone_confirm),
            style = if (enabled) ButtonStyle.Primary else ButtonStyle.Disabled,
            size = ButtonSize.Large
        )
    }
}

@Composable
private fun ScaPhoneContent(
    phoneNumber: String,
    onWrongNumberClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(top = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)
    ) {
        app.text.text(
            text = stringResource(StringResources.sca_phone_title),
            style = AppTheme.typography.heading.bold,
            color = AppTheme.colors.text.primary,
        )

        // The number is shown exactly as passed in. The background is applied before the padding,
        // so the 24dp inset sits inside the shaped container.
        app.text.text(
            text = phoneNumber,
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background.container, AppTheme.shapes.medium)
                .padding(24.dp),
            style = AppTheme.typography.display.regular,
            color = AppTheme.colors.text.emphasis,
            textAlign = TextAlign.Center
        )

        DSButton(
            onClick = onWrongNumberClicked,
            text = stringResource(StringResources.sca_phone_wrong_number),
            style = ButtonStyle.Secondary,
        )
    }
}
