/*
 * Draws a screen for editing a pot's cover image, name, description and deadline, plus an optional
 * checkbox, and a submit button. It holds no state of its own: every value comes from ScreenState,
 * and every user action goes out through a callback, so the caller updates state and this UI
 * recomposes from it. screenContent puts a scrolling form above a submit button that stays pinned
 * at the bottom. screenHeader lays the back and upload buttons over the cover image.
 */
package hr.vellenex.pots.activities.customize

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.common.openInBrowser
import designsystem.drawables.AppDrawables
import designsystem.color.ColorResources as ColorRes
import app.resources2.StringResources
import app.ui.common.clickableRipple
import app.ui.components.UploadPhotoButton
import app.checkbox.CgpsCheckBox
import input.controls.DSInput
import input.controls.FormTextField
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import cta.HeaderButton
import coil.compose.AsyncImage
import hr.vellenex.pots.activities.customize.IxteViaViewModel.ScreenState

@Composable
internal fun screenContent(
  state: ScreenState,
  onUploadClick: () -> Unit,
  onDeadlineClick: () -> Unit,
  onSubmitClick: () -> Unit,
  onNameChange: (String) -> Unit,
  onDescriptionChange: (String) -> Unit,
  onCgpsCheckedChange: (Boolean) -> Unit,
  onBackClick: () -> Unit,
  modifier: Modifier = Modifier
) {
  val formState = state.formState
  val cgpsState = state.cgpsState
  val context = LocalContext.current

  Column(
    modifier.fillMaxSize().navigationBarsPadding(),
    Arrangement.Top,
    Alignment.Start
  ) {
    // weight(1f) gives this column only the height left over after the button. As a result, only
    // the form scrolls and the button stays on screen.
    Column(
      Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
      Arrangement.spacedBy(16.dp),
      Alignment.Start
    ) {
      screenHeader(formState.potCoverUrl, onBackClick, onUploadClick)
      // A single modifier is built once and reused for every field, so all fields share full width
      // and a 20dp side inset.
      Modifier.fillMaxWidth().padding(horizontal = 20.dp).let { core ->
        DSInput(
          formState.potName.orEmpty(),
          stringResource(StringResources.potNameLabel),
          stringResource(StringResources.potNamePlaceholder),
          onNameChange,
          core
        )
        DSInput(
          formState.potDescription.orEmpty(),
          stringResource(StringResources.potDescriptionLabel),
          stringResource(StringResources.potDescriptionPlaceholder),
          onDescriptionChange,
          core
        )

        // The deadline field gets an empty placeholder and a click callback, not a text-change
        // callback. Its text is whatever potDeadline.asString() returns.
        FormTextField(
          formState.potDeadline.asString(),
          stringResource(StringResources.potDeadlineLabel),
          "",
          onDeadlineClick,
          core
        )
        // The checkbox is composed only while visible is true. Its third lambda opens
        // cgpsState.url using the context read at the start of screenContent.
        if (cgpsState.visible) {
          CgpsCheckBox(
            cgpsState.checked,
            onCgpsCheckedChange,
            { openInBrowser(cgpsState.url, context) },
            core
          )
        }
      }
    }
    // Label, style and loading all come from validationButtonState. Any state that is not enabled
    // gets the Disabled style.
    DSButton(
      stringResource(formState.validationButtonState.labelId),
      Modifier.fillMaxWidth().padding(16.dp),
      when {
        formState.validationButtonState.isEnabled -> ButtonStyle.Primary
        else -> ButtonStyle.Disabled
      },
      size = ButtonSize.Large,
      loading = formState.validationButtonState.isLoading,
      onClick = onSubmitClick
    )
  }
}

@Composable
private fun screenHeader(
  coverUrl: String?,
  onBackClick: () -> Unit,
  onUploadClick: () -> Unit
) {
  Box(Modifier.fillMaxWidth().padding(bottom = 4.dp), Alignment.TopStart) {
    // coverUrl may be null. A null content description marks the image as decorative. An aspect
    // ratio of 1.6 on a 360dp width gives a 225dp height, and the background colour fills that
    // area whenever no image is drawn.
    AsyncImage(
      coverUrl,
      null,
      Modifier.aspectRatio(1.6f).background(colorResource(ColorRes.coverBackground)),
      contentScale = ContentScale.Crop
    )
    // The outer column pads only for the navigation bar, so the cover reaches the top edge.
    // systemBarsPadding keeps the back button clear of the status bar.
    HeaderButton(
      AppDrawables.arrowBack,
      Modifier.systemBarsPadding().padding(start = 20.dp).clickableRipple(onClick = onBackClick)
    )
    // The upload button is pinned to the bottom-end corner of the cover image.
    UploadPhotoButton(Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = 24.dp), onUploadClick)
  }
}
