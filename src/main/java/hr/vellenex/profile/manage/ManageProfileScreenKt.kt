/*
 * Renders the profile management screen: it reads the view model's screen state and draws a title
 * header followed by one list row per menu item. Each row's description color and avatar colors
 * follow the item's verification status through the two color helpers. A row with an action
 * becomes clickable and sends that action through onAction. A row with a switchChecked value also
 * shows a switch that sends the same action.
 */
package hr.vellenex.profile.manage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources2.StringResources
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DefaultListItem
import input.controls.Switch as InputSwitch
import designsystem.theme.AppTheme
import verification.status.DocumentRequirementStatus
import profile.menu.ProfileMenuItem

// Entry point for the screen's private composable.
@Composable
fun showScreen(viewModel: ManageViewModel, onClick: (Action) -> Unit, onBack: () -> Unit) = Screen(viewModel, onClick, onBack)

/**
 * Collects the view model's state and passes the current value to the stateless content, so the
 * content can be driven by any ScreenState.
 */
@Composable
private fun Screen(
  viewModel: ManageViewModel,
  onAction: (Action) -> Unit,
  onBack: () -> Unit
): Unit {
  // Collection pauses while the lifecycle is below started, and the latest state is shown again on
  // return.
  val state = viewModel.screenState.collectAsStateWithLifecycle()
  ScreenContent(state = state.value, onAction = onAction, onBack = onBack)
}

@Composable
private fun ScreenContent(
  state: ManageViewModel.ScreenState,
  onAction: (Action) -> Unit,
  onBack: () -> Unit,
  modifier: Modifier = Modifier
): Unit {
  Column(modifier = modifier
      .fillMaxSize()
      .background(AppTheme.colors.background.primary)
      .systemBarsPadding(), verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start) {
    titleHeader(title = stringResource(StringResources.manage_profile_title), backHandler = BackHandler.Classic(onBack))
    // Rows follow the order of state.items; an empty list leaves only the header.
    state.items.forEach { item ->
      val descriptionColor = getDescriptionColor(item)
      // A null description gives a null subtitle. The inner span sets only the color, on top of
      // the body medium text style.
      val descriptionAnnotated = item.description?.let {
        buildAnnotatedString {
          withStyle(AppTheme.typography.body.medium.textStyle.toSpanStyle()) {
            withStyle(SpanStyle(color = descriptionColor)) {
              append(stringResource(it))
            }
          }
        }
      }
      // The first color tints the icon and the second fills the avatar background.
      val iconColors = getIconColors(item)

      DefaultListItem(
        title = AnnotatedString(text= stringResource(item.title)),
        modifier = item.action?.let { action ->
          Modifier.clickableRipple{ onAction(action) }
        } ?: Modifier,
        subtitle = descriptionAnnotated,
        leading = {
          IconAvatar(
            icon = item.dsIcon,
            size = IconSize.Large,
            backgroundColor = iconColors.second,
            tint = iconColors.first
          )
        },
        trailing = {
          item.switchChecked?.let { checked ->
            SwitchContent(checked = checked, onChecked = { item.action?.let(onAction) })
          }
        }
      )
    }
  }
}

@Composable
private fun SwitchContent(checked: Boolean, onChecked: (Boolean) -> Unit): Unit {
  // The switch sits centered in a fixed 56dp box.
  Box(modifier = Modifier.size(56.dp), contentAlignment = Alignment.TopStart) {
    InputSwitch(checked = checked, modifier = Modifier.align(alignment = Alignment.Center),
        onCheckedChange = onChecked)
  }
}

@Composable
private fun getDescriptionColor(item: ProfileMenuItem): Color {
  val colors = AppTheme.colors
  // PENDING shares the positive description color with VERIFIED. Its icon colors fall to neutral
  // in getIconColors, so a pending row pairs green-toned text with a neutral avatar.
  return when (item.kycStatus) {
    DocumentRequirementStatus.NOT_VERIFIED -> colors.content.negative
    DocumentRequirementStatus.VERIFIED,
    DocumentRequirementStatus.PENDING      -> colors.content.positive
    else                                   -> colors.content.neutral
  }
}

@Composable
private fun getIconColors(item: ProfileMenuItem): Pair<Color, Color> {
  val colors = AppTheme.colors
  // Any status other than VERIFIED or NOT_VERIFIED, including PENDING, gets the neutral pair.
  return when (item.kycStatus) {
    DocumentRequirementStatus.VERIFIED     -> Pair(colors.content.positive, colors.background.positive)
    DocumentRequirementStatus.NOT_VERIFIED -> Pair(colors.content.negative, colors.background.negative)
    else                                   -> Pair(colors.content.neutral, colors.background.neutral)
  }
}
