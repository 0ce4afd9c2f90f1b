/*
 * Defines the contract for the program-selection screen. Observers read uiState, which holds
 * either the programs with their selected flags or the chosen program, and selectProgram moves it
 * on.
 */
package app.veldarel

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.flow.StateFlow

abstract class VeldaRelViewModel: BaseViewModel() {
    abstract val uiState: StateFlow<VeldaRelState>

    abstract fun selectProgram(program: ProgramEntity)

    sealed class VeldaRelState {

        data class Result(val program: ProgramEntity) : VeldaRelState()

        data class SelectableList(val selectableList: List<SelectableItem>) : VeldaRelState()
    }

    data class SelectableItem(val program: ProgramEntity, val isSelected: Boolean)
}
