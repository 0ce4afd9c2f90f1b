/*
 * Shows a wallet entry point either as a rounded, tappable branded button or as an info banner,
 * depending on a status value. The status composable maps each status to exactly one of these: the
 * branded button for the loading and ready states, or a banner styled as success, warning or
 * critical. Only the warning banners carry an action. Every callback comes in from the caller, and
 * no state is held here.
 */
package wallet.ui3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text as AppText
import app.ui.common.clickableRipple
import designsystem.compose.utils.BannerStyle
import designsystem.compose.utils.infoText
import designsystem.theme.ThemeTokens
import designsystem.drawables.AppDrawables as Drawables
import cta.Cta

/**
 * Fill drawn behind the button with a circle shape, so both ends of the row come out fully
 * rounded.
 */
private val brandBlue = Color(0xFF1D49C2)

/**
 * The background and ripple come before the padding in the modifier chain, so the fill and the tap
 * area both cover the 12dp padding as well as the content.
 */
@Composable
fun SamsungWalletBrandedButton(
  isLoading: Boolean,
  modifier: Modifier = Modifier,
  onClick: () -> Unit
) = Row(
  modifier = modifier
    .background(brandBlue, CircleShape)
    .clickableRipple(color = Color.White, onClick = onClick)
    .padding(12.dp),
  verticalAlignment = Alignment.CenterVertically,
  horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
) {
  // The spinner replaces the icon at the same 30dp width, so the label does not shift sideways
  // when loading starts or ends.
  when {
    isLoading -> {
      CircularProgressIndicator(
        modifier = Modifier.requiredSize(30.dp),
        color = Color.White,
        strokeWidth = 2.dp
      )
    }
    else -> {
      // The icon has no content description; the label text that follows describes the button.
      Image(
        painter = painterResource(Drawables.walletIcon),
        contentDescription = null,
        modifier = Modifier.size(30.dp, 26.dp)
      )
    }
  }
  // The label is shown in both the loading and the idle state.
  AppText(
    text = stringResource(StringResources.ResourceIds.brandedButtonText),
    color = Color.White,
    style = ThemeTokens.typography.body.medium.regular
  )
}

/**
 * The when is exhaustive over the enum, so a new status will not compile until it gets a branch
 * here.
 */
@Composable
fun SamsungWalletButtonWithStatus(
  status: WalletButtonStatus,
  onAddClick: () -> Unit,
  onActivateClick: () -> Unit,
  onUpdateClick: () -> Unit,
  modifier: Modifier = Modifier
) {
  when (status) {
    // Both states route taps to onAddClick.
    WalletButtonStatus.Loading, WalletButtonStatus.Ready -> {
      SamsungWalletBrandedButton(
        isLoading = status == WalletButtonStatus.Loading,
        modifier = modifier,
        onClick = onAddClick
      )
    }

    // The success banner has no action, so no callback is used for this state.
    WalletButtonStatus.Added -> infoText(
      description = stringResource(StringResources.ResourceIds.addedText),
      modifier = modifier,
      bannerStyle = BannerStyle.SUCCESS
    )

    // Shares the action label with the activation branch; only the description and the callback
    // differ.
    WalletButtonStatus.NeedsUpdate -> infoText(
      description = stringResource(StringResources.ResourceIds.needsUpdateText),
      bannerStyle = BannerStyle.WARNING,
      modifier = modifier,
      cta = Cta(
        title = stringResource(StringResources.ResourceIds.actionText),
        onClick = onUpdateClick
      )
    )

    WalletButtonStatus.NeedsActivation -> infoText(
      description = stringResource(StringResources.ResourceIds.needsActivationText),
      bannerStyle = BannerStyle.WARNING,
      modifier = modifier,
      cta = Cta(
        title = stringResource(StringResources.ResourceIds.actionText),
        onClick = onActivateClick
      )
    )

    // The critical banner offers no action.
    WalletButtonStatus.Unavailable -> infoText(
      description = stringResource(StringResources.ResourceIds.unavailableText),
      bannerStyle = BannerStyle.CRITICAL,
      modifier = modifier
    )
  }
}
