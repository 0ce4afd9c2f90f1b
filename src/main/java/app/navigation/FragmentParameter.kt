package app.navigation

import hr.vellenex.core.remotemodels.program.ProgramEntity

/** The program picker, hosted in a screen; its choice comes back under requestKey. */
data class FragmentParameter(
    val requestKey: String,
    val programs: List<ProgramEntity>,
    val selectedProgram: ProgramEntity?,
) : FragmentDestination
