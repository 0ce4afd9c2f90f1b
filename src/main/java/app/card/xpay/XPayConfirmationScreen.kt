/*
 * Renders a full-screen, scrollable confirmation page for one wallet provider: a title, a video, a
 * subtitle, a description and two notes, followed by one full-width button. The provider chooses
 * only the title, subtitle and description strings. The video, both notes and the button label are
 * shared by both providers. The composable keeps no state of its own, and the button simply passes
 * clicks to the caller's onClicked.
 */
package app.card.xpay

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.VideoComposable
import app.text.text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import app.resources2.StringResources.ResourceIds
import ui.tracking.TrackScreen

@Composable
fun XPayConfirmation(
    type: WalletProvider,
    modifier: Modifier = Modifier,
    onClicked: () -> Unit,
) {
    // The page name is fixed, so tracking reports SAMSUNG and GOOGLE under the same name.
    TrackScreen(pageName = "xpay_confirmed")
    // The caller's modifier is applied first. Padding comes before verticalScroll, so the 20/16dp
    // padding stays outside the scrolling area, while systemBarsPadding comes after it and is
    // applied inside the scrolled content. spacedBy puts 16dp between every pair of children.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background().primary())
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .verticalScroll(rememberScrollState())
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        text(
            text = stringResource(
                id = when (type) {
                    // This when is used as an expression, so it must cover every WalletProvider
                    // value. A new provider needs a branch here and in the two whens below, or the
                    // file won't compile.
                    WalletProvider.SAMSUNG -> app.resources2.StringResources.ResourceIds.samsungWalletConfirmationTitle
                    WalletProvider.GOOGLE -> app.resources2.StringResources.ResourceIds.googleWalletConfirmationTitle
                }
            ),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text().primary(),
            style = AppTheme
                .typography
                .heading()
                .large()
        )

        // Every provider gets the same raw video resource. It is drawn at a fixed 220dp height and
        // clipped to the theme's medium shape.
        VideoComposable(
            rawRes = ResourceIds.xpayConfirmationVideo,
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp)
                .clip(AppTheme.shapes.medium())
        )

        // The subtitle uses the medium heading style, one step below the large title.
        text(
            text = stringResource(
                id = when (type) {
                    WalletProvider.SAMSUNG -> app.resources2.StringResources.ResourceIds.samsungWalletConfirmationSubtitle
                    WalletProvider.GOOGLE -> app.resources2.StringResources.ResourceIds.googleWalletConfirmationSubtitle
                }
            ),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text().primary(),
            style = AppTheme
                .typography
                .heading()
                .medium()
        )

        // The description uses the secondary text colour and the regular body style, matching the
        // two notes below it.
        text(
            text = stringResource(
                id = when (type) {
                    WalletProvider.SAMSUNG -> app.resources2.StringResources.ResourceIds.samsungWalletConfirmationDescription
                    WalletProvider.GOOGLE -> app.resources2.StringResources.ResourceIds.googleWalletConfirmationDescription
                }
            ),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text().secondary(),
            style = AppTheme
                .typography
                .body()
                .medium()
                .regular
        )

        // This note and the next have no provider branch, so their text is the same for SAMSUNG
        // and GOOGLE.
        text(
            text = stringResource(
                id = app.resources2.StringResources.ResourceIds.xpayConfirmationFirstNote
            ),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text().secondary(),
            style = AppTheme
                .typography
                .body()
                .medium()
                .regular
        )

        text(
            text = stringResource(
                id = app.resources2.StringResources.ResourceIds.xpayConfirmationSecondNote
            ),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text().secondary(),
            style = AppTheme
                .typography
                .body()
                .medium()
                .regular
        )

        // Because of spacedBy, this spacer also gets a 16dp gap on each side, so at least 32dp
        // separates the last note from the button.
        Spacer(modifier = Modifier.weight(1f))

        // onClick is passed straight through, so pressing the button only calls the caller's
        // onClicked.
        DSButton(
            text = stringResource(id = app.resources2.StringResources.ResourceIds.xpayConfirmationButton),
            modifier = Modifier.fillMaxWidth(),
            style = ButtonStyle.Primary,
            size = ButtonSize2.Large,
            onClick = onClicked
        )
    }
}
