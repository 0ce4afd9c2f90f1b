package info

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.payments.operations.OnBoardingMessageItem
import app.text.text
import designsystem.theme.AppTheme

/** The wallet feed's onboarding message row: its text, in the warning colour when it tells of an error. */
@Composable
fun InfoContent(item: OnBoardingMessageItem, modifier: Modifier = Modifier) {
    text(
        text = item.message,
        modifier = modifier,
        color = if (item.isError) AppTheme.colors.text.warning else AppTheme.colors.text.secondary,
    )
}
