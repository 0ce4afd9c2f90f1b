/*
 * Shows a confirmation modal before a download. It has the shared warning illustration, a message,
 * an acknowledgement checkbox and confirm and cancel buttons. The checkbox state lives only inside
 * this composable and sets how the confirm button is styled. The modal keeps no visibility state
 * of its own, so callers decide what happens on confirm or cancel through the two callbacks.
 */
package app.ui.download

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import checkbox.CheckboxGroupItem
import actionsmenu.DSModalScaffold
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme

/**
 * checked seeds only the initial checkbox state; onClick backs the confirm button and
 * onCancelClick the cancel button.
 */
@Composable
fun DownloadWarningModal(
  onClick: () -> Unit,
  onCancelClick: () -> Unit,
  modifier: Modifier = Modifier,
  checked: Boolean = false
) {
  // remember has no key, so checked is read only on first composition; later changes to that
  // argument do not reset the box once the user has toggled it.
  var isChecked by remember { mutableStateOf(checked) }
  DSModalScaffold(
    null,
    modifier = modifier,
    contentPadding = PaddingValues(
      horizontal = 20.dp,
      vertical = 16.dp
    ),
    illustration = ComposableSingletons.warningIconLambda,
    body = {
      Column(
        modifier = Modifier.padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        text(
          text = stringResource(id = StringResources.downloadWarningMessage),
          color = AppTheme.colors.text.primary,
          textAlign = TextAlign.Center,
          style = AppTheme.typography.body.large.medium
        )
        // Each toggle writes back to isChecked, which recomposes the actions slot and updates the
        // confirm button's style.
        CheckboxGroupItem(
          modifier = Modifier.padding(top = 16.dp),
          checked = isChecked,
          text = stringResource(id = StringResources.downloadWarningCheckbox),
          onCheckedChange = { isChecked = it },
        )
      }
    },
    actions = {
      Column(
        modifier = Modifier.padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
      ) {
        // The style follows the checkbox: Primary when checked, Disabled otherwise; onClick is
        // passed through unchanged in both cases.
        DSButton(
          modifier = Modifier.fillMaxWidth(),
          style = if (isChecked) ButtonStyle.Primary else ButtonStyle.Disabled,
          size = ButtonSize.Large,
          onClick = onClick,
          text = stringResource(id = StringResources.downloadWarningConfirm)
        )
        // Cancel does not depend on the checkbox; it keeps the Secondary style and always forwards
        // to onCancelClick.
        DSButton(
          modifier = Modifier.fillMaxWidth(),
          style = ButtonStyle.Secondary,
          size = ButtonSize.Large,
          onClick = onCancelClick,
          text = stringResource(id = StringResources.cancel)
        )
      }
    }
  )
}
