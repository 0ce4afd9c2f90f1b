/*
 * Builds a Compose screen that asks the user to validate or cancel a security step, with a link to
 * learn more. securityScreen puts a title header above securityContent. securityContent places a
 * weighted explanation block above two full-width buttons. The three callbacks are passed down
 * unchanged, and no state is held. onCancelClicked drives both the header's back handler and the
 * cancel button, so both lead to the same action.
 */
package phone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme

/**
 * The modifier applies only to the outer column, and the background is drawn behind both the
 * header and the content.
 */
@Composable
fun securityScreen(
    onLearnMoreClicked: () -> Unit,
    onValidateClicked: () -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.background(
            color = AppTheme.colors.background
                .primary,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // BackHandler.Classic receives onCancelClicked, so going back through the header has the
        // same effect as pressing the cancel button.
        titleHeader(
            title = stringResource(StringResources.sca_security_title),
            backHandler = BackHandler.Classic(onCancelClicked),
        )

        securityContent(
            onLearnMoreClicked = onLearnMoreClicked,
            onValidateClicked = onValidateClicked,
            onCancelClicked = onCancelClicked,
        )
    }
}

@Composable
private fun securityContent(
    onLearnMoreClicked: () -> Unit,
    onValidateClicked: () -> Unit,
    onCancelClicked: () -> Unit,
) {
    // fillMaxSize gives the column the full height. This lets the weighted explanation below take
    // whatever height the two buttons and the 16dp gaps leave, which keeps the buttons at the
    // bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The explanation is the only weighted child, so it receives all of the remaining height.
        securityExplanation(
            modifier = Modifier.weight(1f),
            onLearnMoreClicked = onLearnMoreClicked,
        )

        DSButton(
            text = stringResource(StringResources.sca_security_validate),
            onClick = onValidateClicked,
            modifier = Modifier
                .fillMaxWidth(),
            size = ButtonSize.Large,
        )

        // Uses the same width and size as the validate button, differing only in ButtonStyle.Text.
        DSButton(
            text = stringResource(StringResources.sca_security_cancel),
            onClick = onCancelClicked,
            modifier = Modifier
                .fillMaxWidth(),
            size = ButtonSize.Large,
            style = ButtonStyle.Text,
        )
    }
}

@Composable
private fun securityExplanation(
    onLearnMoreClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The children are spaced 16dp apart, and the group is centred vertically within the height
    // that the parent's weight gives it.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // copy keeps the body style and overrides only the font size, giving 80sp for the emoji.
        text(
            text = "📱", style = AppTheme.typography.body.medium.regular
                .copy(fontSize = 80.sp),
        )

        text(
            text = stringResource(StringResources.sca_security_title),
            color = AppTheme.colors.text
                .primary,
            style = AppTheme.typography.heading.medium,
        )

        text(
            text = stringResource(StringResources.sca_security_description),
            color = AppTheme.colors.text
                .primary,
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center,
        )

        DSButton(
            text = stringResource(StringResources.sca_security_learn_more),
            onClick = onLearnMoreClicked,
            style = ButtonStyle.Secondary,
        )
    }
}
