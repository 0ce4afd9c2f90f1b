/*
 * Shows a message under a circular icon, both styled by the toast type, through DSModalScaffold at
 * full width. The type picks a background color, a content color and an icon source together, so
 * the three values always match one case. The icon is sized 88 dp, clipped to a circle filled with
 * the background color, inset 24 dp and tinted with the content color. The message below it is
 * centered and cut with an ellipsis when it overflows.
 */
package actionsmenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.text.Text
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape1
import designsystem.theme.DefaultShape2

@Composable
public fun modalToast(
  message: String,
  type: ToastType,
  modifier: Modifier = Modifier,
  elevation: Dp = 0.dp,
) {
  DSModalScaffold(
    fraction = null,
    modifier = modifier.fillMaxWidth(),
    content = {
      val (backColor, foreColor, icon) = when (type) {
        // The when covers every ToastType entry, so adding an entry needs a new branch here before
        // this compiles.
        ToastType.Success -> Triple(
          AppTheme.colors.backgroundColors.successBackground,
          AppTheme.colors.contentColors.successContent,
          DefaultShape2,
        )

        ToastType.Failure -> Triple(
          AppTheme.colors.backgroundColors.failureBackground,
          AppTheme.colors.contentColors.failureContent,
          DefaultShape1,
        )
      }
      Image(
        painterResource(icon.drawableId),
        null,
        modifier = Modifier
          .padding(top = 40.dp, bottom = 10.dp)
          .size(88.dp)
          .clip(CircleShape)
          .background(backColor)
          .padding(24.dp),
        colorFilter = ColorFilter.tint(foreColor),
      )
    },
    body = {
      Text(
        message,
        modifier = Modifier
          .padding(bottom = 40.dp),
        style = AppTheme.typography.body.medium.regular,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
      )
    },
  )
}
