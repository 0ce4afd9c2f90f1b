/*
 * Builds an amount-entry screen with a donation choice row under the input and a confirm button at
 * the bottom. The two public show functions forward their arguments unchanged to private
 * composables. The screen keeps no input state of its own: typed text goes out through
 * onValueChange and taps through the callbacks. The caller then feeds enabled, isLoading and
 * showError back in as parameters, so the screen redraws from whatever the caller supplies.
 */
package pelretia

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.AmountContent
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.toast.DSScaffold
import app.toast.rememberDSScaffoldState
import app.ui.common.clickableRipple
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Public entry to the donation row; the screen below also calls this wrapper, not the private
 * function directly.
 */
@Composable
fun showDonationOption(
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = donationOption(subtitle, onClick, modifier)

/**
 * Passes every argument by name, so parameters of the same type, such as the three Booleans or the
 * three callbacks, cannot be swapped by position.
 */
@Composable
fun showPelreTiaScreen(
    inputHint: String,
    donationText: String,
    enabled: Boolean,
    isLoading: Boolean,
    showError: Boolean,
    onValueChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    onOptionSelected: () -> Unit,
    modifier: Modifier = Modifier,
) = pelreTiaScreen(
    inputHint = inputHint,
    donationText = donationText,
    enabled = enabled,
    isLoading = isLoading,
    showError = showError,
    onValueChange = onValueChange,
    onConfirm = onConfirm,
    onBack = onBack,
    onOptionSelected = onOptionSelected,
    modifier = modifier,
)

// -- private composables --
@Composable
private fun donationOption(
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Order matters: clip comes before clickableRipple, so the ripple stays inside the rounded
    // shape. Padding comes after the click modifier, so the 16 by 14 dp inset still responds to
    // taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.medium)
            .background(color = AppTheme.colors.background.primary, shape = AppTheme.shapes.medium)
            .border(width = 1.dp, color = AppTheme.colors.border.default, shape = AppTheme.shapes.medium)
            .clickableRipple(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text column all width left after the 24 dp icon, which keeps the
        // icon at the right edge.
        Column(modifier = Modifier.weight(1f)) {
            // The title always comes from resources; only the subtitle varies by caller.
            text(
                stringResource(ResourceIds.donationOptionTitle),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title.regular,
            )
            text(
                subtitle,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body.regular,
            )
        }
        // A null content description marks the icon as decorative. Its tint matches the title
        // colour.
        Image(
            painter = Icon2.Dots.instance.painter(),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary),
        )
    }
}

@Composable
private fun pelreTiaScreen(
    inputHint: String,
    donationText: String,
    enabled: Boolean,
    isLoading: Boolean,
    showError: Boolean,
    onValueChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    onOptionSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered, so the same scaffold state survives recomposition.
    val scaffoldState = rememberDSScaffoldState()
    DSScaffold(scaffoldState) {
        // The status bar, navigation bar and keyboard insets all pad the column, so the confirm
        // button rises above the on-screen keyboard.
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(AppTheme.colors.background.primary)
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            titleHeader(
                stringResource(ResourceIds.pelreTiaTitle),
                backHandler = BackHandler.Classic(onBackPressed = onBack),
            )
            // The 20 dp side padding applies to the input and button but not to the header above.
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
            ) {
                // Weight 1f makes this box take all height the button does not use, which pins the
                // button to the bottom.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The align modifier overrides the box's TopStart alignment, so the input and
                    // option are centred in the free space.
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                    ) {
                        AmountContent(
                            onValueChange = onValueChange,
                            modifier = Modifier.fillMaxWidth(),
                            detail = inputHint,
                            error = showError,
                        )
                        showDonationOption(donationText, onOptionSelected)
                    }
                }
                // When enabled is false only the style changes to Disabled; onConfirm is still
                // passed. The isLoading flag is passed by position.
                DSButton(
                    stringResource(ResourceIds.confirmButton),
                    Modifier
                        .padding(bottom = 24.dp)
                        .fillMaxWidth(),
                    if (enabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                    ButtonSize2.Large,
                    isLoading,
                    onClick = onConfirm,
                )
            }
        }
    }
}
