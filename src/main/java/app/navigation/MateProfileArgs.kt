package app.navigation

import hr.vellenex.core.remotemodels.mate.Mate

/** A colleague's profile sheet, from the loaded mate or from the user's uuid alone. */
data class MateProfileArgs(val mate: Mate? = null, val uuid: String? = mate?.uuid) : BottomSheetDestination()
