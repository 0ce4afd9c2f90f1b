package benefits

import hr.vellenex.core.remotemodels.corpo.CorporateCoreProgram

/**
 * Indicating whether there are any enabled gift programs; false for a null list.
 */
fun List<CorporateCoreProgram>?.anyEnabled(): Boolean {
    // A null receiver and an empty list both give false; any stops at the first gift program.
    return this != null && any { it.isGiftProgram }
}
