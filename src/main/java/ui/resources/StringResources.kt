/*
 * Formats a plural string resource for a quantity inside Compose, reading resources from the
 * current LocalContext.
 */
package ui.resources

import androidx.annotation.PluralsRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalContext

@Composable
@ReadOnlyComposable
fun quantityStringResource(
	@PluralsRes id: Int,
	quantity: Int,
	vararg formatArgs: Any,
): String =
	LocalContext.current
		.resources
		.getQuantityString(
			id,
			quantity,
			*formatArgs,
		)
