/*
 * Draws the cash-in pot screen from one PotViewModel.ScreenState snapshot and sends every user
 * action to a caller-supplied lambda, so the screen never changes state itself. A full-size Box
 * stacks a scrolling form column under a button pinned to the bottom. While state.isLoading is
 * true, every input is disabled and the button shows its loading look.
 */
package hr.vellenex.cashflow.cashin.pot

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkbox.CgpsCheckBox
import app.coreui.utils.AmountContent
import app.coreui.utils.VerticalSpace
import app.coreui.utils.paymentOption
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import checkbox.CheckboxGroupItem
import checkbox.CheckboxSize
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme

/**
 * Stateless: to change what is shown, the caller must build a new ScreenState, usually in response
 * to the callbacks below.
 */
@Composable
internal fun CashinPotScreenContent(
    state: PotViewModel.ScreenState,
    onCvvEntered: (String) -> Unit,
    onPaymentOptionClick: () -> Unit,
    onButtonClick: () -> Unit,
    onHideContributionChanged: (Boolean) -> Unit,
    onCgpsChecked: (Boolean) -> Unit,
    onCgpsLinkClick: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // imePadding is applied to the whole Box, so the Box shrinks above the soft keyboard and the
    // bottom-aligned button stays above it.
    Box(
        modifier = modifier
            .imePadding()
            .background(AppTheme.colors.palette().background)
            .fillMaxSize()
            .systemBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            titleHeader(
                title = stringResource(StringResources.cashinPotTitle),
                backHandler = BackHandler.Classic(onBackPressed)
            )
            VerticalSpace(24.dp)
            // The 100.dp bottom padding sits outside the scroll, so the scroll area ends above the
            // button. The horizontal padding is applied after verticalScroll, so it insets the
            // scrolled content.
            Column(
             modifier = Modifier
                 .fillMaxSize()
                 .padding(bottom = 100.dp)
                 .verticalScroll(state = rememberScrollState())
                 .padding(horizontal = 20.dp),
             verticalArrangement = Arrangement.spacedBy(24.dp),
             horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The entered value goes straight to onCvvEntered. Typing is blocked while loading.
            AmountContent(
                onValueChange = onCvvEntered,
                enabled = !state.isLoading
            )
            // While loading, onClick is null instead of the handler, so the payment option gets no
            // click action.
            paymentOption(
                description = state.cardText,
                onClick = if (!state.isLoading) onPaymentOptionClick else null
            )
            CheckboxGroupItem(
                text = stringResource(StringResources.cashinPotHideContribution),
                checked = state.isHideContributionChecked,
                onCheckedChange = onHideContributionChanged,
                enabled = !state.isLoading,
                size = CheckboxSize.Large
            )
            // The CGPS checkbox is composed only when isCgpsVisible is true. Its checked value
            // still comes from state even while it is hidden.
            if (state.isCgpsVisible) {
                CgpsCheckBox(
                    checked = state.isCgpsChecked,
                    enabled = !state.isLoading,
                    onCheckedChange = onCgpsChecked,
                    onLinkClicked = onCgpsLinkClick
                )
            }
            }
        }
        // This is a Box child, not part of the column, so the button floats over the form and does
        // not scroll. Its appearance animates when isBottomButtonVisible changes.
        AnimatedVisibility(
            visible = state.isBottomButtonVisible,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(20.dp),
        ) {
            DSButton(
                loading = state.isLoading,
                text = stringResource(StringResources.cashinPotButton),
                onClick = onButtonClick,
                style = if (!state.isLoading) ButtonStyle.Primary else ButtonStyle.Disabled,
                size = ButtonSize.Large,
            )
        }
    }
}
