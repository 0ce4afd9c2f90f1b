package app.quickaction

import app.navigation.BottomSheetProvider
import quickactions2.QuickActionBottomSheetFragment

/** Navigation of the home quick actions: their bottom sheet. */
class QuickActionNavigator {
    fun bottomSheetProvider() = BottomSheetProvider { QuickActionBottomSheetFragment() }
}
