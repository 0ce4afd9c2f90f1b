/*
 * Bottom-sheet destination for Navigator.createBottomSheet; its event may be null.
 */
package app.navigation

import hr.vellenex.core.remotemodels.event.Event

data class ActivityCreation(
    val event: Event?,
) : BottomSheetDestination()
