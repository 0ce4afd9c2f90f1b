/*
 * Renders the top-up amount screen as stateless UI: every value comes in as a parameter and every
 * user action goes back out through the three callbacks. The screen keeps no state of its own, so
 * the caller must hold the amount and recompose with the new value after onValueChanged.
 * Confirming can come either from the price input's done action or from the button, and both call
 * onDone. The enabled flag controls both confirm paths in the same way.
 */
package card.topup.composables

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler as HeaderNavigation
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.topup.AmountLabel
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.infoText
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.PriceWithCents
import ui.tracking.TrackScreen

@Composable
internal fun TopupOverrunScreenContent(
    value: PriceWithCents?,
    label: AmountLabel,
    minValue: PriceWithCents,
    maxValue: PriceWithCents,
    enabled: Boolean,
    isLoading: Boolean,
    onBackPressed: () -> Unit,
    onValueChanged: (TextFieldValue) -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The system back gesture and the header's back arrow both call onBackPressed, so both ways
    // out of the screen run the same caller logic.
    BackHandler(onBack = onBackPressed)

    TrackScreen("topup_configuration")

    // systemBarsPadding and imePadding keep the content clear of the status bar, the navigation
    // bar and the open keyboard.
    Column(
        modifier = modifier.background(AppTheme.colors.background.bgPrimary).fillMaxSize()
            .systemBarsPadding().imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        titleHeader(
            title = stringResource(StringResources.ResourceIds.topup_overrun_title),
            backHandler = HeaderNavigation.Classic(onBackPressed),
        )

        Column(
            modifier = Modifier
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Together with the matching spacer below, these two equal weights split the leftover
            // height, so the price input sits centred in the space above the info text.
            Spacer(modifier = Modifier.weight(1f))

            // canDone takes the same enabled flag that styles the confirm button.
            BigPriceInput(
                amount = value,
                canDone = enabled,
                label = label,
                onValueChanged = onValueChanged,
                onDone = onDone,
                minValue = minValue,
                maxValue = maxValue,
            )

            Spacer(modifier = Modifier.weight(1f))

            infoText(description = stringResource(StringResources.ResourceIds.topup_overrun_info))

            DSButton(
                text = stringResource(StringResources.ResourceIds.topup_overrun_confirm),
                style = if (enabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                size = ButtonSize.Large,
                loading = isLoading,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                onClick = onDone,
            )
        }
    }
}
