/*
 * Shows the attestation in a modal with a title, an icon, a scrollable body and two full-width
 * footer buttons. One remembered scroll state is shared by the body and the footer, so the agree
 * button's style follows how far the text has been scrolled. Until state is Retrieved, the body
 * shows a spinner and both buttons get the disabled style. The click callbacks are passed through
 * unchanged.
 */
package mobility.onboarding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import actionsmenu.DSModal
import designsystem.theme.AppTheme

@Composable
fun MobilityOnBoardingAttestationModal(
  onAgreeClicked: () -> Unit,
  onDisagreeClicked: () -> Unit,
  state: LoadState,
  modifier: Modifier = Modifier,
) {
  // Created outside DSModal so that the body and footer lambdas read the same instance.
  // canScrollForward is also false when the text fits within 300dp and needs no scrolling.
  val scrollState = rememberScrollState()
  DSModal(
    title = stringResource(id = StringResources.ResourceIds.attestationModalTitle),
    icon = {
      AttestationModalComposables.attestationModalContent()
    },
    body = {
      Box(contentAlignment = Alignment.Center) {
        if (state is LoadState.Retrieved) {
          // The height is capped at 300dp. For example, text 800dp tall shows 300dp at a time and
          // keeps the agree style disabled until it is scrolled about 500dp to its end.
          text(
            text = state.content,
            modifier = Modifier
              .heightIn(max = 300.dp)
              .verticalScroll(scrollState),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular,
          )
        } else {
          // Shown for every LoadState other than Retrieved.
          CircularProgressIndicator()
        }
      }
    },
    footer = {
      val agreeText = stringResource(StringResources.ResourceIds.attestationModalAgree)
      DSButton(
        text = agreeText,
        onClick = onAgreeClicked,
        modifier = Modifier.fillMaxWidth(),
        // Agreeing is only possible once the whole attestation has been scrolled through.
        style = if (state is LoadState.Retrieved && !scrollState.canScrollForward) {
          ButtonStyle.Primary
        } else {
          ButtonStyle.Disabled
        },
        size = ButtonSize2.Large,
      )
      DSButton(
        text = stringResource(id = StringResources.ResourceIds.attestationModalDisagree),
        onClick = onDisagreeClicked,
        modifier = Modifier.fillMaxWidth(),
        style = when (state) {
          is LoadState.Retrieved -> ButtonStyle.Secondary
          else -> ButtonStyle.Disabled
        },
        size = ButtonSize2.Large,
      )
    },
    modifier = modifier,
  )
}
