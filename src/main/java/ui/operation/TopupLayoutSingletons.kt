/*
 * Holds two shared composable lambdas for top-up visuals. One draws a single icon inside a box
 * through OperationTopupIcon. The other renders OperationTopupLayout with two fixed icons and a
 * fixed amount on a padded secondary background.
 */
package ui.operation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.ui.placeholder.ImageSource

object TopupLayoutSingletons {
    val topupStackLambda: @Composable() BoxScope.(ImageSource.Icon) -> Unit =
        { icon -> OperationTopupIcon(icon = icon) }
    /**
     * Takes no parameters and hard-codes its icons, amount text and styling, so every invocation
     * shows the same content.
     */
    val topupAmountLambda: @Composable() () -> Unit =
        {
            OperationTopupLayout(
                icons = listOf(
                    ImageSource.Icon(Icon2.ForkKnife.instance),
                    ImageSource.Icon(Icon2.Card2.instance),
                ),
                text = "25,00 €",
                modifier = Modifier
                    .background(AppTheme.colors.background().secondary())
                    .padding(8.dp),
            )
        }
}
