/*
 * Renders the currency onboarding screen as one onboarding page with a CGPS checkbox and a single
 * call-to-action button. Its appearance comes only from ScreenState and the callbacks passed in.
 * ScreenContent forwards every argument unchanged to a private implementation, which gives the
 * checkbox and ignored-action callbacks no-op defaults.
 */
package hr.vellenex.wallet.onboarding.currency

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import onboarding.currency.composables.CurrencyCgpsCheckBox
import cta.ButtonStyle
import cta.Cta
import onboarding.Onboarding
import onboarding.OnboardingPage
import app.resources2.StringResources
import designsystem.theme.AppTheme

@Composable
internal fun ScreenContent(
    title: String,
    state: CurrencyOnBoardingViewModel.ScreenState,
    onSubmit: () -> Unit,
    onCheckedChanged: (Boolean) -> Unit,
    onIgnoredAction: () -> Unit,
) {
    ScreenContentImpl(
        title = title,
        state = state,
        onSubmit = onSubmit,
        onCheckedChanged = onCheckedChanged,
        onIgnoredAction = onIgnoredAction,
    )
}

@Composable
private fun ScreenContentImpl(
    title: String,
    state: CurrencyOnBoardingViewModel.ScreenState,
    onSubmit: () -> Unit,
    onCheckedChanged: (Boolean) -> Unit = {},
    onIgnoredAction: () -> Unit = {},
) {
    Onboarding(
        title = title,
        pages =
            listOf(
                OnboardingPage(
                    title = stringResource(StringResources.currency_onboarding_title),
                    description = stringResource(StringResources.currency_onboarding_description),
                    content = {
                        CurrencyCgpsCheckBox(
                            enabled = state.buttonEnabled,
                            onCheckedChanged = onCheckedChanged,
                            onIgnoredAction = onIgnoredAction,
                        )
                    },
                ),
            ),
        lastPageBottomButtons =
            listOf(
                Cta(
                    title = stringResource(StringResources.currency_onboarding_button),
                    isLoading = state.isLoading,
                    type = if (state.buttonEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                    onClick = onSubmit,
                ),
            ),
        topColor = AppTheme.colors.background().accent(),
        textColor = Color.White,
    )
}
