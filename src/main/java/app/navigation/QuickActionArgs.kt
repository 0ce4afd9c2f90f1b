package app.navigation

/** The quick actions sheet of home. */
data object QuickActionArgs : BottomSheetDestination()
