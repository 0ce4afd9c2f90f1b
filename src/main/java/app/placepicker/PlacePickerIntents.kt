/*
 * Builds PlacePickerActivity intents from PlacePicker parameters, forwarding onlyEstablishments,
 * defaultValueEnable and resultKey. createPlacePickerLauncher defers that build into an
 * IntentProvider lambda.
 */
package app.placepicker

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import app.navigation.PlacePicker
import hr.vellenex.placepicker.PlacePickerActivity

class PlacePickerIntents(private val context: Context) {

    private fun buildPlacePickerIntent(parameters: PlacePicker): Intent {
        return PlacePickerActivity.newIntent(
            context,
            parameters.onlyEstablishments,
            parameters.defaultValueEnable,
            parameters.resultKey
        )
    }

    fun createPlacePickerLauncher(parameters: PlacePicker) = IntentProvider {
        buildPlacePickerIntent(parameters)
    }
}
