/*
 * Draws the praise form screen and connects it to PraiseFormViewModel. Screen collects the view
 * model's screen state and its list of selectable program values. It passes both, together with
 * callbacks bound to view model methods, into the stateless ScreenContent. ScreenContent lays out
 * a back header, a scrolling middle section and a fixed footer. The middle section holds the
 * celebrated users, the message input, the value chips and an optional end-date dropdown; the
 * footer holds the privacy item and the send button. Every user action goes back to the view model
 * as a callback, and the form redraws only from the state it emits next.
 */
package hr.vellenex.praise.creation.form

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.coreui.utils.DSUsersStackViewWithLimit
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import app.ui.sizes.IconSize
import chip.DSChip
import cta.DSButton
import cta.ButtonSize
import cta.ButtonStyle
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.activities.ProgramValue
import input.controls.DSInput
import app.navigation.back.titleHeader
import designsystem.compose.utils.DSDropdownMenu
import app.ui.privacy.PrivacyItem
import app.navigation.back.BackHandler.Classic

/**
 * Declared on ColumnScope so that align(CenterHorizontally) can be used. It draws nothing,
 * including the formatted caption, when celebratedUserVisible is empty. The stack view gets the
 * visible users and, as a separate argument, celebratedUserTotal.
 */
@Composable
private fun ColumnScope.CelebratedUsers(users: PraiseFormViewModel.CelebratedUsers) {
  if (users.celebratedUserVisible.isNotEmpty()) {
    DSUsersStackViewWithLimit(
      users.celebratedUserVisible,
      IconSize.XLarge,
      Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)
        .align(Alignment.CenterHorizontally),
      4,
      users.celebratedUserTotal
    )
    text(
      text = users.celebratedMatesFormatted,
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)
        .padding(top = 12.dp),
      color = AppTheme.colors.content.defaultColor,
      style = AppTheme.typography.body.medium.regular,
      textAlign = TextAlign.Center
    )
  }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChipGroup(values: List<PraiseFormViewModel.SelectableProgramValue>, onValueChecked: (ProgramValue) -> Unit) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    text(
      text = stringResource(StringResources.praise_values_title),
      modifier = Modifier.padding(top = 24.dp, bottom = 12.dp),
      color = AppTheme.colors.content.subdued,
      style = AppTheme.typography.body.large.regular
    )
    FlowRow(
      horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp)
    ) {
      values.forEach { programValue ->
        val shape = AppTheme.shapes.pill
        val backgroundColors = AppTheme.colors.background
        DSChip(
          modifier = Modifier
            .padding(vertical = 4.dp)
            .clip(shape)
            .border(1.dp, AppTheme.colors.border.default, shape)
            .clickableRipple(onClick = { onValueChecked(programValue.value) }),
          backgroundColor = when {
            // A selected chip uses the selected background and primary text color. Any other chip
            // uses the default background and subdued text.
            programValue.isSelected -> backgroundColors.selected
            else -> backgroundColors.default
          }
        ) {
          val content = AppTheme.colors.content
          text(
            text = programValue.value.name,
            color = when {
              programValue.isSelected -> content.primary
              else -> content.subdued
            },
            style = AppTheme.typography.body.small.regular
          )
        }
      }
    }
  }
}

@Composable
internal fun Screen(viewModel: PraiseFormViewModel, onBack: () -> Unit) {
  // Both flows are collected with lifecycle awareness, so collection pauses while the lifecycle is
  // below the started state.
  val formState by viewModel.screenState.collectAsStateWithLifecycle()
  // Despite its name, users holds the selectable program values that feed the chip group, not the
  // celebrated users.
  val users by viewModel.selectableValues.collectAsStateWithLifecycle()
  // While screenState is null, nothing is drawn at all, not even the header with its back action.
  formState?.let {
    ScreenContent(
      formState = it,
      users = users,
      onTextChanged = viewModel::updateText,
      onValueChecked = viewModel::toggleValue,
      onSendClick = viewModel::submit,
      onPrivacyChanged = viewModel::setPrivate,
      onDateSelected = viewModel::selectDate,
      onBack = onBack
    )
  }
}

@Composable
private fun ScreenContent(
  formState: PraiseFormViewModel.ScreenState,
  users: List<PraiseFormViewModel.SelectableProgramValue>,
  onTextChanged: (String) -> Unit,
  onValueChecked: (ProgramValue) -> Unit,
  onSendClick: () -> Unit,
  onPrivacyChanged: (Boolean) -> Unit,
  onDateSelected: (PraiseFormViewModel.AvailableCustomEndDate) -> Unit,
  onBack: () -> Unit
) {
  // The outer column is ordered as header, weighted scrolling body and then footer, so the privacy
  // item and send button stay at the bottom edge.
  Column(
    modifier = Modifier
      .fillMaxSize()
      .systemBarsPadding()
      .background(AppTheme.colors.background.default),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    titleHeader(
      title = stringResource(formState.topTitle),
      backHandler = Classic(onBack)
    )
    val scrollState = rememberScrollState()
    // weight(1f) gives this column only the height left over after the header and footer. As a
    // result, only the middle section scrolls, and the footer is never pushed off screen by long
    // content.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)
        .weight(1f)
        .verticalScroll(state = scrollState),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Spacer(modifier = Modifier.height(20.dp))
      CelebratedUsers(formState.celebratedUsers)
      val controller = LocalSoftwareKeyboardController.current
      val focus = LocalFocusManager.current
      // The modifier is built first and then handed to DSInput through let. The IME Next action
      // does not move to another field: it hides the soft keyboard and clears focus. The
      // decorationBox shows the counter string from state, which is recomputed by the view model
      // rather than here.
      Modifier
        .fillMaxWidth()
        .padding(top = 22.dp)
        .let {
          DSInput(
            value = formState.text,
            label = stringResource(StringResources.praise_message_label),
            placeholder = "",
            onValueChange = onTextChanged,
            modifier = it,
            keyboardOptions = KeyboardOptions(
              autoCorrect = true,
              keyboardType = KeyboardType.Text,
              imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
              onNext = {
                controller?.hide()
                focus.clearFocus()
              }
            ),
            decorationBox = {
              text(
                text = formState.counter,
                modifier = Modifier
                  .background(AppTheme.colors.background.subtle, AppTheme.shapes.pill)
                  .padding(horizontal = 6.dp, vertical = 2.dp),
                color = AppTheme.colors.content.subdued,
                style = AppTheme.typography.body.large.regular
              )
            }
          )
        }
      // When the list is empty, the whole chip group, including its title, is left out.
      if (users.isNotEmpty()) {
        ChipGroup(users, onValueChecked)
      }
      // The dropdown appears only when there is at least one available date and a selected date is
      // present. It shows the selected date's displayedDate as its placeholder. It is disabled
      // whenever hasAtMostOneDate() returns true.
      if (formState.availableDates.isNotEmpty() && formState.selectedDate != null) {
        Modifier.padding(top = 8.dp)
          .let {
            DSDropdownMenu<PraiseFormViewModel.AvailableCustomEndDate>(
              label = stringResource(StringResources.praise_end_date_label),
              placeholder = formState.selectedDate.displayedDate,
              items = formState.availableDates,
              selectedItem = formState.selectedDate,
              itemToText = { it.displayedDate },
              onItemSelected = onDateSelected,
              modifier = it,
              enabled = !formState.hasAtMostOneDate()
            )
          }
      }
    }
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp, vertical = 24.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // When isPrivacyFrozen is true, the privacy item is shown locked. Changes in either case are
      // reported through setPrivate.
      PrivacyItem(
        checked = formState.isPrivate,
        locked = formState.isPrivacyFrozen,
        onPrivacyChanged = onPrivacyChanged
      )
      // The button style follows isValidText, so invalid text shows the Disabled style.
      // isSubmitting drives the loading indicator while a submit is in progress.
      DSButton(
        text = stringResource(StringResources.send),
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 24.dp),
        style = if (formState.isValidText) ButtonStyle.Primary else ButtonStyle.Disabled,
        size = ButtonSize.Large,
        loading = formState.isSubmitting,
        onClick = onSendClick
      )
    }
  }
}
