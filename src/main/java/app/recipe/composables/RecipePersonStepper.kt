/*
 * Draws a bordered row with a person count between minus and plus icons, for a count limited to a
 * range. It holds no state: the caller owns personCount, changes it from onMinusClicked or
 * onPlusClicked, and recomposes with the new value. Each icon turns unclickable and takes the
 * disabled tint once the count reaches that end of the range.
 */
package app.recipe.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import designsystem.theme.PlusIcon

@Composable
fun RecipePersonStepper(
    personCount: Int,
    personCountInterval: IntRange,
    onMinusClicked: () -> Unit,
    onPlusClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Throws IllegalStateException when the count is outside the interval, and therefore for any
    // empty interval such as 5..4, so callers must clamp the count first.
    check(personCount in personCountInterval)

    // With 1..8, a count of 1 disables minus and enables plus, and 8 does the reverse. A one-value
    // range such as 4..4 disables both.
    val isMinusEnabled = personCount > personCountInterval.first
    val isPlusEnabled = personCount < personCountInterval.last

    Row(
        modifier = modifier
            .border(1.dp, AppTheme.colors.surface().border(), AppTheme.shapes.medium()),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier
                .clickableRipple(false, enabled = isMinusEnabled, onClick = onMinusClicked)
                .padding(16.dp)
                .size(16.dp),
            painter = painterResource(Icon2.Minus.drawableId),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                if (isMinusEnabled) AppTheme.colors.text().accent()
                else AppTheme.colors.text().disabled()
            )
        )

        // The count picks the plural form and also fills the format argument.
        text(
            text = pluralStringResource(StringResources.Activity.personCount, personCount, personCount),
            color = AppTheme.colors.text().accent(),
        )

        Image(
            modifier = Modifier
                .clickableRipple(false, enabled = isPlusEnabled, onClick = onPlusClicked)
                .padding(16.dp)
                .size(16.dp),
            painter = PlusIcon.painter,
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                if (isPlusEnabled) AppTheme.colors.text().accent()
                else AppTheme.colors.text().disabled()
            )
        )
    }
}
