/*
 * Shows a top-rounded panel where the user picks a PelreTiaPeriodicity from radio buttons and
 * confirms it with a button. The choice is held in local Compose state, seeded from the caller's
 * value. Tapping a radio button changes only that local state. The caller learns of the choice
 * only through the validation callback.
 */
package app.donation.modal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cta.ButtonSize2
import cta.DSButton
import hr.vellenex.charity.activities.pelretia.PelreTiaPeriodicity
import radiobutton.RadioButtonGroup
import radiobutton.RadioButtonSize
import app.resources2.StringResources
import designsystem.theme.AppTheme

@Composable
fun PelreTiaPeriodicityModal(
    selectedPeriodicity: PelreTiaPeriodicity,
    onPeriodicityValidated: (PelreTiaPeriodicity) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Entry order fixes both the label order and the index mapping, so index 2 in the group is
    // always entries[2].
    val periodicities = PelreTiaPeriodicity.entries

    // Seeded only once, because remember has no key. If the caller later passes a different
    // selectedPeriodicity, this local choice is not reset.
    var selected by remember { mutableStateOf(selectedPeriodicity) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.background.third(),
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
            )
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // List of radio buttons
        RadioButtonGroup(
            entries = periodicities.map { stringResource(it.labelRes) },
            selectedIndex = periodicities.indexOf(selected),
            size = RadioButtonSize.Small,
            onClick = { index ->
                selected = periodicities[index]
            },
        )

        // Validation button
        HorizontalDivider(
            modifier = Modifier.padding(top = 10.dp),
            color = AppTheme.colors.border.third(),
        )
        // Reports the current local selection. If no radio button was tapped, this equals
        // selectedPeriodicity.
        DSButton(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            text = stringResource(id = StringResources.validate_periodicity),
            onClick = {
                onPeriodicityValidated(selected)
            },
            size = ButtonSize2.Large,
        )
    }
}
