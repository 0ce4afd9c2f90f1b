/*
 * Shows a card-advantages screen with a title, a description, a looping animation and an order
 * button, and runs the ordering step through a view model and an activity result. Pressing the
 * order button calls loadSettings on the view model. When the view model emits SettingsLoaded, the
 * screen builds an intent from those settings and launches it for a result. RESULT_OK reports the
 * card as ordered. RESULT_CANCELED, or a Close effect from the view model, reports it as
 * cancelled. While the view model's state is loading, clicks on the order button are dropped.
 */
package cardorder

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.coreui.utils.PreviewableBox
import app.navigation.WelraRix
import app.navigation.Navigator
import app.resources2.StringResources
import app.text.text
import app.ui.common.ignoreParentHorizontalPadding
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import app.resources2.StringResources.ResourceIds
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Stateless layout. The caller supplies the enabled flag and both click handlers, so this
 * composable holds no ordering logic.
 */
@Composable
private fun CardAdvantagesContent(
    enabled: Boolean,
    onPrimaryClick: () -> Unit,
    modifier: Modifier = Modifier,
    onSecondaryClick: (() -> Unit)? = null,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .padding(horizontal = 20.dp, vertical = 10.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        text(
            text = stringResource(StringResources.ResourceIds.cardAdvantagesTitle),
            style = AppTheme.typography.heading.large,
            color = AppTheme.colors.text.primary,
        )
        text(
            text = stringResource(StringResources.ResourceIds.cardAdvantagesDescription),
            style = AppTheme.typography.body.medium.regular,
            color = AppTheme.colors.text.primary,
        )

        // Wraps the animation in a box that fills the width and takes weight 1 in the column,
        // which places the buttons below it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .ignoreParentHorizontalPadding(padding = 16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            PreviewableBox(
                contentDescription = "Lottie animation: ${
                    LocalContext.current.resources.getResourceEntryName(ResourceIds.lottieAnimation)
                }",
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
            ) {
                // The composition stays null until the raw resource has been parsed, and
                // LottieAnimation draws nothing until then.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.RawRes(ResourceIds.lottieAnimation),
                )

                // IterateForever keeps the progress looping for as long as this composable is on
                // screen.
                val progress by animateLottieCompositionAsState(
                    composition = composition,
                    isPlaying = true,
                    iterations = LottieConstants.IterateForever,
                )

                LottieAnimation(
                    composition = composition,
                    progress = { progress },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        // The button gets no enabled state of its own. The enabled check sits inside onClick, so
        // the button keeps its normal look while taps are ignored.
        DSButton(
            text = stringResource(StringResources.ResourceIds.cardAdvantagesOrderButton),
            modifier = Modifier.fillMaxWidth(),
            size = ButtonSize.Large,
            onClick = { if (enabled) onPrimaryClick() },
        )

        // The secondary button appears only when a callback is given, and it is not gated on the
        // loading flag.
        if (onSecondaryClick != null) {
            DSButton(
                text = stringResource(StringResources.ResourceIds.cardAdvantagesSecondaryButton),
                modifier = Modifier.fillMaxWidth(),
                style = ButtonStyle.Secondary,
                size = ButtonSize.Large,
                onClick = onSecondaryClick,
            )
        }
    }
}

@Composable
fun CardAdvantagesScreen(
    onCardOrdered: () -> Unit,
    onCardOrderedCanceled: () -> Unit,
    modifier: Modifier = Modifier,
    navigator: Navigator = koinInject(),
    onSecondaryClick: (() -> Unit)? = null,
) {
    // The view model comes from Koin, which ties it to the current ViewModel store owner.
    val celebrateViewModel = koinViewModel<BaseCardOrderExitViewModel>().apply { observeSharedEvents() }
    val uiState by celebrateViewModel.state.collectAsStateWithLifecycle()
    // Events start as null, and LaunchedEffect restarts only when a new event is not equal to the
    // previous one.
    val uiEvent by celebrateViewModel.events.collectAsStateWithLifecycle(initialValue = null)

    val paymentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                onCardOrdered()
            }
            Activity.RESULT_CANCELED -> {
                onCardOrderedCanceled()
            }
        }
    }

    // The event drives navigation, so the payment activity starts only after the settings have
    // loaded, not at the moment of the click.
    LaunchedEffect(uiEvent) {
        when (val event = uiEvent) {
            is BaseCardOrderExitViewModel.Effect.SettingsLoaded -> {
                // Navigator turns the route and its settings into an intent, and the outcome comes
                // back through paymentLauncher's callback.
                paymentLauncher.launch(
                    navigator.intentFor(WelraRix(orderSettings = event.settings)),
                )
            }
            is BaseCardOrderExitViewModel.Effect.Close -> onCardOrderedCanceled()
            // Null is the initial value before any event arrives, so there is nothing to do.
            null -> Unit
        }
    }

    // Example: if state.loading is true, buttonEnabled is false, and the order button's onClick
    // returns without calling loadSettings.
    val buttonEnabled = !uiState.loading

    CardAdvantagesContent(
        enabled = buttonEnabled,
        onPrimaryClick = celebrateViewModel::loadSettings,
        modifier = modifier,
        onSecondaryClick = onSecondaryClick,
    )
}
