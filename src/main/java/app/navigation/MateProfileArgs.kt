package app.navigation

import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.core.remotemodels.mate.Mate

/** A colleague's profile sheet, from the loaded mate, the user's uuid alone or a company collaborator. */
data class MateProfileArgs(
    val mate: Mate? = null,
    val uuid: String? = mate?.uuid,
    val user: CorporateCoreUser? = null,
) : BottomSheetDestination()
