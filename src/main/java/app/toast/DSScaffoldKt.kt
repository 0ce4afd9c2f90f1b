package app.toast

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.designsystem.color.scrimColor
import actionsmenu.DSModalToaster
import actionsmenu.rememberModalToasterState
import designsystem.theme.AppTheme

/**
 * Scaffold che ospita il contenuto dello schermo, un bottom sheet modale e il toaster.
 * Lo sheet viene mostrato o nascosto in base a [ToastSheetState.isOpen].
 *
 * @param scaffoldState Lo stato root dello scaffold, prodotto da [rememberDSScaffoldState]
 * @param modifier Il modifier applicato allo scaffold
 * @param values PaddingValues applicati al contenuto dello sheet e al toaster
 * @param content Il contenuto da visualizzare nel body dello schermo
 */
@Composable
fun DSScaffold(
  scaffoldState: ToastSheetState,
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues(),
  content: @Composable SheetContentHost.() -> Unit,
) {
  val sheetContentHolder = remember { SheetContentHolder() }

  // Swipes or scrim taps that would hide the sheet are refused unless the user may dismiss it.
  // Moves to other sheet values are always allowed.
  val sheetState = rememberModalBottomSheetState(
    initialValue = ModalBottomSheetValue.Hidden,
    confirmValueChange = { value ->
      if (value == ModalBottomSheetValue.Hidden) scaffoldState.isDismissibleByUser else true
    },
    skipHalfExpanded = scaffoldState.isSkipHalfExpanded
  )

  val handleBackNavigation = scaffoldState.isOpen || scaffoldState.isSheetVisible

  // The open sheet takes back presses before the sheet body. A sheet the user may not dismiss
  // still consumes the back press and stays open.
  BackHandler(enabled = handleBackNavigation) {
    if (scaffoldState.isOpen) {
      if (scaffoldState.isDismissibleByUser) {
        // A back press passes false here, while the swipe path below passes true.
        scaffoldState.onSheetDismiss?.invoke(DismissedByUser(false))
        scaffoldState.reset()
      }
    } else if (scaffoldState.isSheetVisible) {
      scaffoldState.onFullscreenDismiss?.invoke()
      scaffoldState.hideSheet()
    }
  }

  // Keyed on isOpen, so a new show or hide cancels the previous animation.
  LaunchedEffect(scaffoldState.isOpen) {
    if (scaffoldState.isOpen) sheetState.show() else sheetState.hide()
  }

  // When the sheet gets hidden while the scaffold state is still open (e.g. swiped down),
  // the dismissal is notified and the scaffold state is reset
  var sheetVisible by remember { mutableStateOf(sheetState.isVisible) }
  // Only the visible-to-hidden change fires, so the callback runs once per dismissal.
  if (sheetVisible && !sheetState.isVisible && scaffoldState.isOpen) {
    scaffoldState.onSheetDismiss?.invoke(DismissedByUser(true))
    scaffoldState.reset()
  }
  // This must run after the check so the check compares against the previous composition's value.
  sheetVisible = sheetState.isVisible

  Box(
    modifier = modifier
  ) {
    ModalBottomSheetLayout(
      sheetContent = {
        Box(
          modifier = Modifier
            .let { m ->
              if (!scaffoldState.isRendersEdgeToEdge) m.navigationBarsPadding() else m
            }
            .padding(values)
        ) {
          sheetContentHolder.headerContent?.invoke()
        }
        // Keeps the sheet content from being empty
        Spacer(Modifier.size(1.dp))
      },
      modifier = Modifier.clipToBounds(),
      sheetState = sheetState,
      sheetGesturesEnabled = scaffoldState.isDismissibleByUser,
      sheetShape = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp),
      sheetElevation = 0.dp,
      sheetBackgroundColor = Color.Transparent,
      scrimColor = if (scaffoldState.isWithScrim) scrimColor(AppTheme.colors.address2) else Color.Unspecified,
    ) {
      Box {
        content.invoke(sheetContentHolder)

        AnimatedVisibility(
          visible = scaffoldState.isSheetVisible,
          enter = slideInVertically(initialOffsetY = { it }),
          exit = slideOutVertically(targetOffsetY = { it })
        ) {
          sheetContentHolder.bodyContent?.invoke()
        }
      }
    }

    // Drawn after the sheet layout, so toasts stay above the sheet and the scrim.
    DSModalToaster(
      toasterState = scaffoldState.toasterState,
      modifier = Modifier
        .navigationBarsPadding()
        .padding(values)
    )
  }
}
@Composable
fun rememberDSScaffoldState() : ToastSheetState {
  val toasterState = rememberModalToasterState()
  val coroutineScope = rememberCoroutineScope()
  // No keys, so the state keeps the first toasterState and coroutineScope for its lifetime.
  return remember { ToastSheetState(toasterState, coroutineScope) }
}
