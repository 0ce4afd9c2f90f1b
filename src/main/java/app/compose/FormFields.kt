package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import input.controls.InputText

/** A form's smaller heading, above one field. */
@Composable
fun Subtitle(title: String, modifier: Modifier = Modifier) =
    text(text = title, modifier = modifier, color = AppTheme.colors.text.secondary, style = AppTheme.typography.body.medium.regular)

/** A number field; [error], when set, shows under it. */
@Composable
fun ValidatedTextField(
    value: String,
    error: String?,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "",
) = InputText(
    value = value,
    label = label,
    onValueChange = onValueChange,
    modifier = modifier.fillMaxWidth(),
    supportingText = error,
    isError = error != null,
    singleLine = true,
    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
)

/** The kilometres-per-trip field of the mobility form. */
@Composable
fun kilometersInput(value: String, error: String?, onValueChange: (String) -> Unit) =
    ValidatedTextField(value, error, onValueChange, label = stringResource(StringResources.ResourceIds.kilometers))
