/*
 * Shows a full-width numeric text field for a kilometre value. The field's label is a fixed string
 * resource, and the caller's label text is shown as the placeholder.
 */
package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.resources2.StringResources
import input.controls.InputText

@Composable
fun Kilometers(
	kilometers: String,
	label: String?,
	modifier: Modifier = Modifier,
	onKilometersChanged: (String) -> Unit
) {
	// The caller holds the text, and each edit reaches onKilometersChanged as a raw string,
	// because the number keyboard is only an input hint.
	InputText(
		modifier = modifier.fillMaxWidth(),
		value = kilometers,
		onValueChange = onKilometersChanged,
		label = stringResource(StringResources.ResourceIds.kilometers),
		placeholder = label,
		keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
		keyboardActions = KeyboardActions.Default
	)
}
