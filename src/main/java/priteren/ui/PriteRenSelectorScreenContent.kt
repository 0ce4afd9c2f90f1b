/*
 * Renders a full-screen rate selector: a title header with back navigation, a large percentage
 * input limited to min and max, an indicator comparing the chosen percent with its complement, an
 * info note and a confirm button. The caller owns every value: edits go out through
 * onValueChanged, and confirmation goes out through onDone, either from the input's done action or
 * from the button.
 */
package priteren.ui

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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler as BackNavigation
import app.navigation.back.titleHeader
import app.resources2.StringResources.ResourceIds
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.wallet.priteren.RateLabel
import designsystem.compose.utils.infoText
import wallet.priteren.input.BigRateInput
import wallet.priteren.input.percentIndicator

/**
 * percent is both the input's starting value and the indicator's value, and enabled drives both
 * whether the input can be edited and how the button looks.
 */
@Composable
fun PriteRenSelectorScreenContent(
    percent: Int,
    label: RateLabel,
    min: Int,
    max: Int,
    enabled: Boolean,
    loading: Boolean,
    onBackPressed: () -> Unit,
    onValueChanged: (TextFieldValue) -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
) {

    // The system back gesture calls the same onBackPressed as the header's back arrow, so both
    // ways out behave alike.
    BackHandler(onBack = onBackPressed)

    // This holds the software keyboard controller, which can be null, so it is only used through a
    // safe call.
    val focusManager = LocalSoftwareKeyboardController.current

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .background(AppTheme.colors.backgrounds().screen())
            .fillMaxSize()
            .systemBarsPadding()
            .imePadding(),
    ) {

        titleHeader(
            title = stringResource(ResourceIds.paper_rate_selector_title),
            backHandler = BackNavigation.Classic(onBackPressed)
        )

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(20.dp)
        ) {
            // This spacer and the one below split the leftover height equally, which keeps the
            // input between the header and the lower controls.
            Spacer(modifier = Modifier.weight(1f))

            BigRateInput(
                initialValue = percent,
                enabled = enabled,
                label = label,
                onValueChanged = onValueChanged,
                onDone = onDone,
                minimum = min,
                maximum = max,
            )

            Spacer(modifier = Modifier.weight(1f))

            // The indicator shows the percent against its complement, so a percent of 30 shows 30
            // and 70; it is pending only while label is the RateLabel.Label case.
            percentIndicator(
                valuePct = percent,
                newValuePct = 100 - percent,
                isPending = label is RateLabel.Label
            )

            infoText(
                description = stringResource(ResourceIds.paper_rate_selector_info)
            )

            DSButton(
                text = stringResource(ResourceIds.paper_rate_selector_confirm),
                style = if (enabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                size = ButtonSize2.Large,
                loading = loading,
                modifier = Modifier.padding(top = 16.dp, bottom = 0.dp, start = 0.dp, end = 0.dp).fillMaxWidth(),
                onClick = {
                    focusManager?.hide()
                    onDone()
                }
            )
        }
    }
}
