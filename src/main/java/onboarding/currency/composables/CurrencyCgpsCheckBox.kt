package onboarding.currency.composables

import androidx.compose.runtime.Composable
import app.checkbox.CgpsCheckBox

/** The currency onboarding page's CGPS checkbox: checked while the button is enabled; its link opens the CGPS. */
@Composable
internal fun CurrencyCgpsCheckBox(
    enabled: Boolean,
    onCheckedChanged: (Boolean) -> Unit,
    onIgnoredAction: () -> Unit,
) = CgpsCheckBox(checked = enabled, onCheckedChange = onCheckedChanged, onLinkClicked = onIgnoredAction)
