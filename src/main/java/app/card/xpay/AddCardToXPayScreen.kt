/*
 * Renders the screen where a card is added to a device wallet, driven by an XPayViewModel built
 * for the given card and onboarding context. The screen watches the view model's state and its
 * one-off effects: effects open URLs, an unavailable state is passed up to the caller, and the two
 * other states pick between an explanation view and the setup view. The setup view shows
 * placeholders while loading, then a Google and/or a Samsung wallet button chosen by availability
 * flags. Each button has its own view model and reports completion with its WalletProvider, which
 * goes back to the screen's view model through selectWallet. The terms notice styles one substring
 * of its text as a link and reacts only to taps inside that substring.
 */
package app.card.xpay

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.isTrue
import app.common.openInBrowser
import app.compose.util.asState
import app.coreui.utils.VideoComposable
import app.media.MediaResources
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.common.defaultPlaceholder
import app.wallet.tokenization.GoogleWalletButtonWithStatus
import app.wallet.tokenization.IdleTokenizationEvent
import app.wallet.tokenization.TokenizedEvent
import app.wallet.tokenization.WalletDefaults
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.client.activities.googlepay.GooglePayWalletCreationLauncherActivity
import hr.vellenex.client.activities.googlepay.TokenizationPresenterBase
import hr.vellenex.client.activities.googlepay.TokenizationResultContract
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import samsungpay.WalletScreenViewModel
import ui.tracking.TrackScreen
import wallet.ui3.SamsungWalletButtonWithStatus

@Composable
fun AddCardToXPayScreen(
    card: LunchrCard,
    onXPaySetup: () -> Unit,
    onXPayNotAvailable: () -> Unit,
    onLaterClicked: () -> Unit,
    modifier: Modifier = Modifier,
    onboardingContext: OnboardingContext = OnboardingContext.NO_CONTEXT
) {
    // The card and onboarding context are handed to Koin as constructor parameters for the
    // screen's view model.
    val viewModel = koinViewModel<XPayViewModel>(parameters = { parametersOf(card, onboardingContext) })
    val xPayState by viewModel.state.collectAsStateWithLifecycle()
    // Effects are read as state that starts at null, so the LaunchedEffect below runs again only
    // when the effect value changes by equality.
    val noticeState by viewModel.effects.collectAsStateWithLifecycle(initialValue = null)
    val context = LocalContext.current

    LaunchedEffect(noticeState) {
        when (val notice = noticeState) {
            is XPayViewModel.XPayEffect.OpenUrl -> notice.url.openInBrowser(context)
            null -> Unit
        }
    }

    // Calling onXPayNotAvailable from an effect keyed on the state runs it once for each change of
    // state, not on every recomposition.
    LaunchedEffect(xPayState) {
        when (xPayState) {
            is XPayViewModel.XPayState.XPayNotAvailable -> onXPayNotAvailable()
            else -> {}
        }
    }

    // A local copy is needed because a delegated property cannot be smart-cast in the when
    // branches.
    val state = xPayState
    // Any state other than these two renders nothing.
    when (state) {
        is XPayViewModel.XPayState.ExplainXPay -> {
            XPayConfirmation(
                type = state.type,
                modifier = modifier,
                onClicked = onXPaySetup
            )
        }
        is XPayViewModel.XPayState.SetupXpay -> {
            // The wallet buttons report which provider finished, and that WalletProvider goes to
            // selectWallet on the view model.
            AddVirtualCardToXpay(
                viewState = state,
                onTermOfUseClicked = viewModel::refresh,
                onLaterClicked = onLaterClicked,
                onTokenizationDone = viewModel::selectWallet,
                modifier = modifier
            )
        }
        else -> {}
    }
}

@Composable
private fun AddVirtualCardToXpay(
    viewState: XPayViewModel.XPayState.SetupXpay,
    onTermOfUseClicked: () -> Unit,
    onLaterClicked: () -> Unit,
    onTokenizationDone: (WalletProvider) -> Unit,
    modifier: Modifier = Modifier
) {
    TrackScreen(
        pageName = "xpay_set"
    )

    // Padding is applied before verticalScroll, so it stays outside the scrolling content, while
    // the background fills the whole area including the padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .verticalScroll(rememberScrollState())
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A null title is shown as empty text, covered by a placeholder while loading.
        text(
            text = viewState.title ?: "",
            modifier = Modifier.fillMaxWidth()
                .defaultPlaceholder(visible = viewState.isLoading),
            style = AppTheme.typography.heading.bold,
            color = AppTheme.colors.text.main
        )

        text(
            text = stringResource(id = ResourceIds.xpay_setup_subtitle),
            style = AppTheme.typography.body.medium.regular,
            color = AppTheme.colors.text.medium
        )

        VideoComposable(
            modifier = Modifier.fillMaxWidth()
                .height(220.dp)
                .clip(AppTheme.shapes.large),
            rawRes = MediaResources.xpay_setup_video
        )

        Spacer(modifier = Modifier.weight(1f))

        TosNotice(
            modifier = Modifier.defaultPlaceholder(visible = viewState.isLoading),
            onTermOfUseClicked = onTermOfUseClicked
        )

        // While loading, a disabled placeholder button keeps the layout in the space where the
        // wallet buttons will appear.
        if (viewState.isLoading) {
            DSButton(
                text = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .defaultPlaceholder(visible = true, shape = CircleShape),
                style = ButtonStyle.Disabled,
                size = ButtonSize2.Large,
                onClick = {},
            )
        } else {
            // This remember has no key, so the state is built from the card seen on first
            // composition and kept through later recompositions.
            val card by remember { viewState.card.asState() }
            // Each button appears only when its own flag is true, so both may show, or neither.
            if (viewState.isGoogleWalletAvailable.isTrue()) {
                GoogleWalletButton(card = card) { onTokenizationDone(WalletProvider.GOOGLE) }
            }
            if (viewState.isSamsungWalletAvailable.isTrue()) {
                SamsungWalletButton(card = card) { onTokenizationDone(WalletProvider.SAMSUNG) }
            }
        }

        DSButton(
            text = stringResource(ResourceIds.xpay_setup_later),
            modifier = Modifier.fillMaxWidth(),
            onClick = onLaterClicked,
            style = ButtonStyle.Secondary,
            size = ButtonSize2.Large
        )
    }
}

@Composable
private fun GoogleWalletButton(
    card: LunchrCard,
    onWalletSelected: () -> Unit
) {
    // The Google tokenization view model is created through Koin with the card as its parameter.
    val viewModel = koinViewModel<TokenizationPresenterBase> {
        parametersOf(card)
    }
    viewModel.observeSharedEvents()
    // With no wallet on the device, WalletDefaults asks Google Pay to create one; its result needs no handling here.
    val walletCreationLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {}
    )
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The screen's owner drives the view model's lifecycle: its onCreate starts watching the device's wallet. The
    // WalletDefaults it may emit at once is collected from before that, as no effect below collects yet.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying on both lifecycleOwner and viewModel makes the observer and the collector register
    // again whenever either of them changes.
    DisposableEffect(lifecycleOwner, viewModel) {
        val walletCreation = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            viewModel.tokenizationEvents.filterIsInstance<WalletDefaults>().collect {
                walletCreationLauncher.launch(Intent(context, GooglePayWalletCreationLauncherActivity::class.java))
            }
        }
        lifecycleOwner.lifecycle.addObserver(viewModel)
        // Cancelling the collector and removing the observer here keeps a later key pair from
        // running a second collector or registering the view model twice.
        onDispose {
            walletCreation.cancel()
            lifecycleOwner.lifecycle.removeObserver(viewModel)
        }
    }

    // Whatever the tokenization activity returns is handed straight to the view model.
    val googlePayLauncher = rememberLauncherForActivityResult(
        contract = TokenizationResultContract(),
        onResult = {
            viewModel.onTokenizationResult(it)
        }
    )

    // A TokenizedEvent carries the data to launch the Google Pay tokenization flow with. The value
    // stays null until the first such event, and the effect further down launches once for each
    // new event.
    val googlePayTokenResult = viewModel.tokenizationEvents
        .filterIsInstance<TokenizedEvent>()
        .collectAsStateWithLifecycle(initialValue = null).value

    // This collects every tokenization event, not only one type. Only an IdleTokenizationEvent
    // counts as the end of the flow and calls onWalletSelected.
    val nextScreenState by viewModel.tokenizationEvents
        .collectAsStateWithLifecycle(initialValue = null)
    LaunchedEffect(nextScreenState) {
        if (nextScreenState is IdleTokenizationEvent) {
            onWalletSelected()
        }
    }

    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    LaunchedEffect(googlePayTokenResult) {
        googlePayTokenResult?.let {
            googlePayLauncher.launch(it.data)
        }
    }

    // The button's look comes from googlePayStatus, and a click starts tokenization in the view
    // model.
    GoogleWalletButtonWithStatus(
        modifier = Modifier.fillMaxWidth(),
        status = uiState.googlePayStatus,
        onAddToGPayClick = viewModel::startTokenization
    )
}

/**
 * Components that owns the code to deal with samsung pay
 */
@Composable
private fun SamsungWalletButton(
    card: LunchrCard,
    onWalletSelected: () -> Unit,
) {
    // The Samsung flow uses its own view model, built through Koin for the same card.
    val viewModel = koinViewModel<WalletScreenViewModel> {
        parametersOf(card)
    }
    viewModel.observeSharedEvents()

    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Events start as null, and an UiEvent.Empty is what reports the Samsung flow as finished to
    // the caller.
    val events by viewModel.events.collectAsStateWithLifecycle(initialValue = null)
    LaunchedEffect(events) {
        if (events is WalletScreenViewModel.UiEvent.Empty) {
            onWalletSelected()
        }
    }

    // Each action the status-driven button offers maps to its own view model call: adding the
    // card, requesting setup, or opening the update page.
    SamsungWalletButtonWithStatus(
        modifier = Modifier.fillMaxWidth(),
        status = uiState.status,
        onAddClick = viewModel::addCard,
        onActivateClick = viewModel::requestSetup,
        onUpdateClick = viewModel::goToUpdatePage,
    )
}

@Composable
private fun TosNotice(
    modifier: Modifier = Modifier,
    onTermOfUseClicked: () -> Unit
) {
    val regular = AppTheme.typography.body.small

    // linkStart is the resource ID of the full notice. Below, linkText holds that notice and
    // linkEnd holds the link words found inside it.
    val linkStart = ResourceIds.xpay_terms_of_use_notice

    val linkText = stringResource(id = linkStart)
    val linkEnd = stringResource(id = ResourceIds.xpay_terms_of_use_link)

    //get start and end appropriate positions for links text in the string
    val startIndex = linkText.indexOf(linkEnd)
    // For example, with the notice "Read the Terms" and the link "Terms", startIndex is 9 and
    // endIndex is 14. If the link is not found, startIndex is -1 and endIndex is its length minus
    // one, which the checks below reject.
    val endIndex = linkEnd.length + startIndex

    val empiricText = buildAnnotatedString {
        append(linkText)
        // The link style is added only when the range lies fully inside the text, so a missing or
        // mismatched link string leaves the notice plain.
        if (startIndex >= 0 && startIndex <= linkText.length && startIndex <= endIndex && endIndex <= linkText.length) addStyle(
            style = regular.medium.toSpanStyle().copy(color = AppTheme.colors.text.link),
            start = startIndex,
            end = endIndex
        )
    }

    // onClick gets a character offset. The until range excludes endIndex, matching the exclusive
    // end of the styled span, and the early returns ignore taps when the link was not found.
    ClickableText(
        text = empiricText,
        modifier = modifier
            .fillMaxWidth(),
        style = regular.regular.copy(
            color = AppTheme.colors.text.medium,
            textAlign = TextAlign.Start
        ),
        onClick = { position ->
            if (startIndex < 0) return@ClickableText

            if (endIndex > linkText.length) return@ClickableText

            if (position in startIndex until endIndex) onTermOfUseClicked()
        }
    )
}
