/*
 * Draws the landing card: a full-width column on the card background with three actions. A large
 * primary login button, a text-style recover button and an underlined activate-account link each
 * pass their tap to the matching callback. The caller's modifier comes first in the chain, so the
 * card's background, full width and padding are added after it.
 */
package app.landing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.ui.common.clickableRipple
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import app.text.Text
import designsystem.theme.AppTheme

@Composable
fun LandingButtonsCard(
    onLoginClicked: () -> Unit,
    onActivateAccountClicked: () -> Unit,
    onRecoverClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The background is drawn before the padding, so the 16 dp inset sits inside the card colour,
    // and the children are 8 dp apart.
    Column(
        modifier = modifier
            .background(AppTheme.colors.card.background, AppTheme.shapes.large)
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        DSButton(
            text = stringResource(ResourceIds.login),
            style = ButtonStyle.Primary,
            size = ButtonSize2.Large,
            modifier = Modifier.fillMaxWidth(),
            onClick = onLoginClicked
        )
        // Recover appears second on screen even though its callback is the last parameter, so the
        // visible order is login, recover, activate.
        DSButton(
            text = stringResource(ResourceIds.recover_account),
            style = ButtonStyle.Text,
            size = ButtonSize2.Large,
            modifier = Modifier.fillMaxWidth(),
            onClick = onRecoverClicked
        )

        // The clip comes before clickableRipple, so the ripple stays inside the medium shape, and
        // the fixed 48 dp height sets the tap area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(AppTheme.shapes.medium)
                .clickableRipple {
                    onActivateAccountClicked.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(ResourceIds.activate_account),
                color = AppTheme.colors.text.link,
                style = AppTheme.typography.body.medium.regular
                    .copy(
                        textDecoration = TextDecoration.Underline
                    ),
                textAlign = TextAlign.Center
            )
        }
    }
}
