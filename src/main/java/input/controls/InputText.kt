/*
 * Renders a design-system text input through DSInput, mapping singleLine to an input kind and
 * falling back to the label when no placeholder is given. The trailing parameter picks what the
 * decoration box draws: a remaining-characters counter, a masking toggle, a clickable icon, or
 * nothing. A locally remembered masking flag, seeded from the Password variant, both selects the
 * visual transformation and is flipped by the eye icon.
 */
package input.controls

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import designsystem.compose.counter.CharactersProgressCounter
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun InputText(
    value: String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    supportingText: String? = null,
    isError: Boolean = false,
    enabled: Boolean = true,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    trailing: InputTrailing = InputTrailing.NoTrailing
) {
    // Remembered without keys, so it is seeded only on first composition, and a later change of
    // trailing or isHiddenAtFirst does not reset it. While it is true the text is masked.
    var isPasswordVisible by remember {
        mutableStateOf((trailing as? InputTrailing.Password)?.isHiddenAtFirst ?: false)
    }
    DSInput(
        value = value,
        label = label,
        placeholder = placeholder ?: label,
        onValueChange = onValueChange,
        supportingText = supportingText,
        enabled = enabled,
        kind = if (singleLine) InputKind.SingleLine else InputKind.Text,
        modifier = modifier,
        maxLines = maxLines,
        visualTransformation = if (isPasswordVisible) {
            // A true flag overrides any visualTransformation passed by the caller with masking.
            PasswordVisualTransformation()
        } else {
            visualTransformation
        },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        isError = isError,
        decorationBox = {
            when (trailing) {
                is InputTrailing.Counter -> {
                    val count = value.length
                    val limit = trailing.limit
                    // The remaining characters are shown once half of the limit is reached.
                    if (count >= limit / 2) {
                        // The threshold uses integer division. With limit 10 the counter appears
                        // at 5 characters, showing progress 0.5 and "5". With limit 7 it appears
                        // from 3 characters.
                        CharactersProgressCounter(
                            progress = count / limit.toFloat(),
                            content = (limit - count).toString(),
                            modifier = Modifier
                                .size(32.dp)
                                .align(Alignment.BottomCenter)
                        )
                    }
                }

                is InputTrailing.Password -> {
                    // The eye-open icon is shown while the text is masked, and the eye-closed icon
                    // while it is readable.
                    Image(
                        painter = (if (isPasswordVisible) Icon2.EyeOpen else Icon2.EyeClose).painter(),
                        modifier = Modifier.clickableRipple {
                            // Toggling the state recomposes the field, which swaps both the icon
                            // and the visual transformation.
                            isPasswordVisible = !isPasswordVisible
                        },
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(AppTheme.colors.icon.tint)
                    )
                }

                is InputTrailing.IconTrailing -> {
                    // The unbounded 40dp ripple spreads beyond the 24dp icon. Clicks are forwarded
                    // to the variant's own callback.
                    Image(
                        painter = trailing.icon.painter(),
                        modifier = Modifier
                            .clickableRipple(bounded = false, radius = 40.dp) {
                                trailing.onClicked()
                            }
                            .size(24.dp),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(AppTheme.colors.icon.tint)
                    )
                }

                // Nothing is drawn in the decoration box for this variant.
                InputTrailing.NoTrailing -> Unit
            }
        }
    )
}
