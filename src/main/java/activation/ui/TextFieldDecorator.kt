/*
 * Lays out the text field's decoration. The inner text takes the remaining width, and the animated
 * status indicator sits at the end.
 */
package activation.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class TextFieldDecorator(
    private val status: ActivationStatus,
    private val onReset: () -> Unit,
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // IntrinsicSize.Min lets both fillMaxHeight boxes match the taller child, so the text and
        // the icon share one row height.
        Row(modifier = Modifier.height(IntrinsicSize.Min)) {
            Box(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                innerTextField()
            }

            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.wrapContentWidth().fillMaxHeight()
            ) {
                // The lambda's status is the animated target, not the class field. An outgoing
                // icon therefore keeps drawing its old status while the transition runs.
                AnimatedContent(
                    targetState = status
                ) { status ->
                    AnimatedStatusContent(onReset).drawStatusIcon(this, status)
                }
            }
        }
    }
}
