package input.controls

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A field that shows [value] like an input but is not typed into: a tap anywhere on it calls
 * [onClick] (to open a picker or a menu) while [enabled].
 */
@Composable
fun FormTextField(
    value: String,
    label: String,
    placeholder: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    maxLines: Int = 1,
    trailingIcon: @Composable BoxScope.() -> Unit = {},
) {
    Box(modifier) {
        DSInput(
            value = value,
            label = label,
            placeholder = placeholder,
            onValueChange = {},
            enabled = enabled,
            maxLines = maxLines,
            decorationBox = trailingIcon,
        )
        Box(Modifier.matchParentSize().clickable(enabled = enabled, onClick = onClick))
    }
}
