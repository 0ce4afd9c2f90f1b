/*
 * Pairs a CgpsType with an optional fragment container view id.
 */
package app.profile

import hr.vellenex.core.remotemodels.cgps.CgpsType

data class CGPSData(
    val cgpsType: CgpsType,
    val fragmentContainerId : Int?,
)
