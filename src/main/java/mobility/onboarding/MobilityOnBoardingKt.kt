/*
 * Builds the mobility onboarding screen in Compose. MobilityOnBoarding gets a Koin view model for
 * the given wallet and replay flag, collects its state and UI events, and passes plain state plus
 * callbacks to MobilityContent, which draws a three-page stepper. State flows down as
 * MobilityOnBoardingState, and user actions go back up through lambdas to the view model's
 * setters, showAttestation, activate and dismissAttestation. The attestation document sits in a
 * scaffold sheet that opens while state.isShowingAttestation is true. When the UI event becomes
 * Activated, the screen calls onCloseClicked.
 */
package mobility.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.RawResources as ButtonIcons
import cta.ButtonStyle
import app.checkbox.CgpsCheckBox
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.launch
import app.lottie.simpleRepeatedLottieAnimation
import onboarding.StepperOnboarding
import onboarding.StepperOnboardingPage
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import resources.R
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import app.toast.DSScaffold
import app.toast.rememberDSScaffoldState
import ui.tracking.trackScreen

/**
 * Draws up to two consent checkboxes, each wrapped in AnimatedVisibility so it animates as its own
 * flag changes. The early return means that when both flags are false, nothing is composed and the
 * modifier takes no space.
 */
@Composable
private fun BottomCheckboxes(
    state: MobilityOnBoardingState,
    onCGPSChecked: (Boolean) -> Unit,
    onCGPSLinkClicked: () -> Unit,
    onAttestationChecked: (Boolean) -> Unit,
    onAttestationLinkClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing to show when neither checkbox is visible
    if (!state.isCGPSCheckboxVisible && !state.isAttestationCheckboxVisible) {
        return
    }
    DSTheme(false) {
        Column(
            modifier = modifier,
        ) {
            AnimatedVisibility(
                visible = state.isCGPSCheckboxVisible,
            ) {
                // The label is the description, a space, then the title, so the label ends with
                // the same string passed as linkText. The attestation box below passes only its
                // description as the label.
                CgpsCheckBox(
                    checked = state.hasAcceptedCGPS,
                    onCheckedChange = onCGPSChecked,
                    onLinkClicked = onCGPSLinkClicked,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    linkText = stringResource(R.string.cgps_checkbox_title),
                    label = stringResource(R.string.cgps_checkbox_description) + " " + stringResource(R.string.cgps_checkbox_title),
                )
            }
            AnimatedVisibility(
                visible = state.isAttestationCheckboxVisible,
            ) {
                CgpsCheckBox(
                    checked = state.hasAcceptedAttestation,
                    onCheckedChange = onAttestationChecked,
                    onLinkClicked = onAttestationLinkClicked,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth(),
                    linkText = stringResource(R.string.mobility_attestation_checkbox_title),
                    label = stringResource(R.string.mobility_attestation_checkbox_description),
                )
            }
        }
    }
}

/**
 * Public entry point. wallet and isReplay reach the view model only as Koin parameters.
 * onCGPSLinkClicked receives state.cgpsUrl and is not called while that URL is null.
 */
@Composable
public fun MobilityOnBoarding(
    wallet: Wallet,
    isReplay: Boolean,
    onCloseClicked: () -> Unit,
    onCGPSLinkClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val viewModel = koinViewModel<MobilityOnBoardingViewModel>(
        parameters = { parametersOf(wallet, isReplay) }
    )
    viewModel.observeSharedEvents()
    val activationState = viewModel.uiEvents.collectAsStateWithLifecycle().value
    // state is a flow that needs an initial value, so until it first emits, the screen renders a
    // default MobilityOnBoardingState.
    val state = viewModel.state.collectAsStateWithLifecycle(initialValue = MobilityOnBoardingState()).value
    val sheetState = rememberDSScaffoldState()

    // Keyed on activationState, so the effect restarts for each new event value. Only Activated
    // closes the screen; any other value is ignored here.
    LaunchedEffect(activationState) {
        if (activationState is ActivationState.Activated) {
            onCloseClicked()
        }
    }

    // This is keyed on the flag, so show runs once each time it turns true. A user dismissal
    // clears it through dismissAttestation, so a later tap on the attestation link can open the sheet again.
    LaunchedEffect(state.isShowingAttestation) {
        if (state.isShowingAttestation) {
            sheetState.show(
                dismissibleByUser = true,
                onDismiss = {
                    viewModel.dismissAttestation()
                },
            )
        }
    }

    // The onboarding pages form the scaffold body, while the attestation modal is supplied
    // separately through setHeaderContent and driven by sheetState.
    DSScaffold(
        scaffoldState = sheetState,
    ) {
        // View model calls are wrapped in lambdas so that MobilityContent depends only on state
        // and callbacks, not on the view model.
        MobilityContent(
            state = state,
            onCloseClicked = onCloseClicked,
            onCGPSChecked = { viewModel.setCgpsAccepted(it) },
            onAttestationChecked = { viewModel.setAttestationAccepted(it) },
            onCGPSLinkClicked = {
                state.cgpsUrl?.let(onCGPSLinkClicked)
            },
            onAttestationLinkClicked = {
                viewModel.showAttestation()
            },
            onValidateClicked = viewModel::activate,
            modifier = modifier,
        )

        // The modal is composed only while isShowingAttestation is true. documentState is
        // collected inside that branch, so the document is observed only while the modal is on
        // screen.
        setHeaderContent {
            if (state.isShowingAttestation) {
                val documentState by viewModel.documentState.collectAsStateWithLifecycle()

                // Both buttons clear the showing flag, record the answer, then reset the sheet.
                // Clearing the flag lets the LaunchedEffect above reopen the sheet on the next
                // link tap. Disagreeing sets the attestation to false even if it had been checked
                // before.
                MobilityOnBoardingAttestationModal(
                    state = documentState,
                    onAgreeClicked = {
                        viewModel.dismissAttestation()
                        viewModel.setAttestationAccepted(true)
                        sheetState.reset()
                    },
                    onDisagreeClicked = {
                        viewModel.dismissAttestation()
                        viewModel.setAttestationAccepted(false)
                        sheetState.reset()
                    },
                )
            }
        }
    }
}

/**
 * Stateless layout of the three onboarding pages. The scroll states are remembered here, not
 * inside the pages, so onPrimaryButtonClick can drive page three's scroll from outside it.
 */
@Composable
public fun MobilityContent(
    state: MobilityOnBoardingState,
    onCloseClicked: () -> Unit,
    onCGPSChecked: (Boolean) -> Unit,
    onAttestationChecked: (Boolean) -> Unit,
    onCGPSLinkClicked: () -> Unit,
    onAttestationLinkClicked: () -> Unit,
    onValidateClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val scrollState = rememberScrollState()
    // Page three has its own scroll state, so scrolling it from the button never moves page one.
    val stepThreeScrollState = rememberScrollState()
    // The click callback is not a suspend function, so animateScrollTo has to be launched in this
    // composition-bound scope.
    val scope = rememberCoroutineScope()

    DSTheme(true) {
        // The brand colour is read inside DSTheme(true), so it comes from that theme variant.
        val color = AppTheme.colors.surface.brand.strong

        // Gradient from the brand colour to that colour blended 30% toward black. For example, a
        // channel of 200 becomes 200 × 0.7 + 0 × 0.3 = 140, and an opaque alpha stays 255.
        val backgroundBrush = Brush.verticalGradient(
            colors = listOf(
                color,
                Color(ColorUtils.blendARGB(color.toArgb(), Color.Black.toArgb(), 0.3f)),
            )
        )

        // Pages are indexed 0 to 2. Index 2 holds the checkboxes, which is why primaryButtonStyle
        // tests it == 2.
        val pages = listOf(
            StepperOnboardingPage(
                content = {
                    Column(
                        modifier = Modifier
                            .trackScreen("onboarding_mobility_step1")
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .verticalScroll(scrollState),
                        verticalArrangement = Arrangement.spacedBy(16.dp)

                    ) {
                        // The title and description get 20 dp side padding here, because the step
                        // one column itself has no horizontal padding.
                        text(
                            text = AnnotatedString(stringResource(R.string.mobility_onboarding_step1_title)),
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = AppTheme.colors.text.primary,
                            style = AppTheme.typography.title.large,
                        )

                        text(
                            text = AnnotatedString(stringResource(R.string.mobility_onboarding_step1_description)),
                            modifier = Modifier.padding(horizontal = 20.dp),
                            color = AppTheme.colors.text.primary,
                            style = AppTheme.typography.body.medium.regular,
                        )

                        // The step one body content is drawn in the DSTheme(false) variant, unlike
                        // the texts above it.
                        DSTheme(
                            false,
                            content = OnboardingComposables.stepOneContent
                        )
                    }
                }
            ),
            StepperOnboardingPage(
                content = OnboardingComposables.stepTwoContent
            ),
            StepperOnboardingPage(
                content = {
                    Column(
                        modifier = Modifier
                            .trackScreen("onboarding_mobility_step3")
                            .padding(horizontal= 20.dp)
                            .fillMaxSize()
                    ) {

                        // weight(1f) gives this scrolling column whatever height remains after
                        // BottomCheckboxes is measured. The title, description and animation
                        // scroll, while the checkboxes stay fixed below them.
                        Column(modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(stepThreeScrollState),
                                verticalArrangement = Arrangement.spacedBy(16.dp)) {
                            Column(
                                verticalArrangement = Arrangement.spacedBy(16.dp)

                            ) {
                                text(
                                    text = stringResource(R.string.mobility_onboarding_step3_title),
                                    color = AppTheme.colors.text.primary,
                                    style = AppTheme.typography.title.large,
                                )

                                text(
                                    text = stringResource(R.string.mobility_onboarding_step3_description),
                                    color = AppTheme.colors.text.primary,
                                    style = AppTheme.typography.body.medium.regular,
                                )

                            }

                            Spacer(modifier = Modifier.weight(1f))

                            // A looping Lottie animation loaded from ButtonIcons.animation and
                            // stretched to the page width minus 20 dp on each side.
                            simpleRepeatedLottieAnimation(
                                resourcePath = ButtonIcons.animation,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 20.dp)
                            )

                            Spacer(modifier = Modifier.weight(1f))

                        }

                        // Placed outside the weighted scrolling column, so these boxes always sit
                        // at the bottom of page three and never scroll away.
                        BottomCheckboxes(
                            state = state,
                            onCGPSChecked = onCGPSChecked,
                            onCGPSLinkClicked = onCGPSLinkClicked,
                            onAttestationChecked = onAttestationChecked,
                            onAttestationLinkClicked = onAttestationLinkClicked,
                        )
                    }
                }
            ),
        )

        // The stepper receives one shared primary button. Its style is computed per page index,
        // and its click either activates or scrolls page three, depending on state.canActivate.
        // initialPageIndex comes from state, so the stepper can open on a page other than the
        // first.
        StepperOnboarding(
            backgroundBrush = backgroundBrush,
            pages = pages,
            onPrimaryButtonClick = {
                if (state.canActivate) {
                    // Activation goes through the view model. The screen closes only later, when
                    // the Activated event reaches the LaunchedEffect in MobilityOnBoarding.
                    onValidateClicked()
                } else {
                    // Scroll to the checkboxes until activation is allowed
                    scope.launch {
                        // stepThreeScrollState belongs to the step 3 inner column, which receives
                        // this scroll to the end of its range.
                        stepThreeScrollState.animateScrollTo(stepThreeScrollState.maxValue)
                    }
                }
            },
            primaryButtonText = stringResource(R.string.mobility_onboarding_validate),
            primaryButtonStyle = {
                if (it == 2 && !state.canActivate) {
                    // For example, it = 2 with canActivate false gives Disabled, while it = 2 with
                    // canActivate true, or it = 0 or 1 in any state, gives Primary.
                    ButtonStyle.Disabled
                } else {
                    ButtonStyle.Primary
                }
            },
            initialPageIndex = state.initialPageIndex,
            onCloseButtonClick = onCloseClicked,
            modifier = modifier
        )
    }
}
