/*
 * Shows the activity editor form as a Compose screen backed by ActivityEditorViewModel. screen
 * reads the view model's cover and screen state flows and passes plain values to the stateless
 * screenContent, along with the view model itself as the form listener and its submit method as
 * the footer action. screenContent builds a scaffold with a back button at the top, the cover
 * header, a submit footer and the form fields as the body. Field edits go back through the view
 * model as an EventFormListener, and new state then comes back through the collected flows.
 */
package activity.creation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources2.R
import app.toast.DSScaffoldWithElasticHeader
import cta.ButtonSize2 as DSButtonSize
import cta.ButtonStyle as DSButtonStyle
import cta.DSButton
import event.gathering.form.BackArrowButton
import event.gathering.form.EventFormListener
import event.gathering.form.FormContent
import event.gathering.form.FormHeader
import activity.creation.ActivityEditorViewModel.CoverSource
import activity.creation.ActivityEditorViewModel.ScreenState

/**
 * The view model is passed as formListener, so it must implement EventFormListener. Cover picking
 * and back navigation are left to the caller's lambdas.
 */
@Composable
internal fun screen(
    viewModel: ActivityEditorViewModel,
    onCoverClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, so state
    // updates made in the background show up on the next resume.
    val coverState by viewModel.coverState.collectAsStateWithLifecycle()
    val screenState by viewModel.screenState.collectAsStateWithLifecycle()

    screenContent(
        screenState = screenState,
        coverState = coverState,
        onCoverClick = onCoverClick,
        formListener = viewModel,
        onSubmitClick = viewModel::submit,
        onBackClick = onBackClick,
    )
}

/**
 * Takes state values instead of flows, so it recomposes only when its parameters change.
 */
@Composable
private fun screenContent(
    screenState: ScreenState,
    coverState: CoverSource,
    onCoverClick: () -> Unit,
    formListener: EventFormListener,
    onSubmitClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    DSScaffoldWithElasticHeader(
        topBarContent = {
            BackArrowButton(
                modifier =
                    Modifier
                        .statusBarsPadding()
                        .padding(start = 20.dp)
                        .align(Alignment.TopStart),
                onBackPressed = onBackClick,
            )
        },
        headerContent = {
            FormHeader(
                cover = coverState,
                onUpdatePictureClicked = onCoverClick,
            )
        },
        footerContent = {
            DSButton(
                text = stringResource(R.string.submit_button),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .padding(20.dp)
                        .navigationBarsPadding(),
                style =
                    if (screenState.isButtonEnable) {
                        // isButtonEnable true gives the Primary style, and false gives Disabled.
                        DSButtonStyle.Primary
                    } else {
                        DSButtonStyle.Disabled
                    },
                size = DSButtonSize.Large,
                onClick = onSubmitClick,
            )
        },
    ) {
        // FormContent's isEnabled is fed from canChangePrivacy. Website and capacity errors are
        // passed next to their values.
        FormContent(
            name = screenState.name,
            description = screenState.description,
            website = screenState.website,
            websiteError = screenState.websiteError,
            capacity = screenState.capacity,
            capacityError = screenState.capacityError,
            address = screenState.address,
            date = screenState.date,
            isPrivate = screenState.isPrivate,
            isEnabled = screenState.canChangePrivacy,
            gatheringFormUpdateHandler = formListener,
        )
    }
}
