/*
 * Shows the onboarding step that asks for notification permission: a title, a description, an
 * illustration that fills the leftover height, and two full-width buttons. The composable keeps no
 * state. Each button only forwards its tap to a callback from the caller. The column is tagged for
 * tracking with the name "onboarding_push".
 */
package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.Text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import ui.tracking.trackScreen
import designsystem.drawables.AppDrawables as PushImageRes

@Composable
internal fun NotificationsPermissionStep(
    onNotificationsPermissionClicked: () -> Unit,
    onLaterClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // trackScreen is applied to the caller's modifier before fillMaxWidth. All five children are
    // spaced 16 dp apart.
    Column(
        modifier = modifier.trackScreen("onboarding_push").fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ResourceIds.onboarding_notifications_title),
            style = AppTheme.typography.title.large,
            color = AppTheme.colors.text.primary,
        )

        Text(
            text = stringResource(ResourceIds.onboarding_notifications_description),
            style = AppTheme.typography.body.medium.regular,
            color = AppTheme.colors.text.primary,
        )

        // The offset scales with the device width. For example, a 360 dp wide screen shifts the
        // illustration box by 72 dp.
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        // weight(1f) gives this box all the height left after the texts and buttons are measured,
        // so the buttons stay pinned at the bottom.
        Box(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                // Shift the illustration right by a fifth of the screen width
                .offset(x = (screenWidthDp * 0.2).dp, y = 0.dp)
                .padding(bottom = 16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The image is decorative, so its content description is null. It sits at the bottom
            // of the box.
            Image(
                painter = painterResource(PushImageRes.notificationsIllustration),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
            )

            // This overlay is declared after the image, so it is drawn on top of it. It fades the
            // lowest 80 dp of the illustration into the primary background color.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .align(Alignment.BottomCenter)
                    .background(
                        brush = Brush.verticalGradient(
                            0f to Color.Transparent,
                            1f to AppTheme.colors.background.primary,
                        ),
                    ),
            )
        }

        // The lambda only calls onNotificationsPermissionClicked, so it behaves the same as
        // passing that callback directly.
        DSButton(
            text = stringResource(ResourceIds.onboarding_notifications_allow),
            onClick = { onNotificationsPermissionClicked() },
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
        )

        // The secondary style sets "later" apart visually from the main allow button above it.
        DSButton(
            text = stringResource(ResourceIds.onboarding_notifications_later),
            onClick = onLaterClicked,
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Secondary,
            size = ButtonSize.Large,
        )
    }
}
