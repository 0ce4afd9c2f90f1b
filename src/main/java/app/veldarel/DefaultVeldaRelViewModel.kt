/*
 * Holds the program-selection state. It starts as a SelectableList in which only items equal to
 * selectedEntity are marked, so a null selection marks none. It logs the selection screen once on
 * construction and switches to a Result when a program is picked.
 */
package app.veldarel

import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.flow.MutableStateFlow

internal class DefaultVeldaRelViewModel(
    programs: List<ProgramEntity>,
    selectedEntity: ProgramEntity?,
    veldaRelTracker: VeldaRelTracker,
) :
    VeldaRelViewModel() {

        private val state: MutableStateFlow<VeldaRelState> =
            MutableStateFlow(
                VeldaRelState.SelectableList(
                    programs
                    .map { it: ProgramEntity -> SelectableItem(it, it == selectedEntity) })
            )

            init {
                veldaRelTracker.trackScreen(VeldaRelTracker.ProgramScreen.PROGRAM_SELECTION)
            }

        override val uiState: MutableStateFlow<VeldaRelState>
            get() = state

        override fun selectProgram(program: ProgramEntity) {
            // Replaces the list state, so from then on collectors see the Result instead of the
            // list.
            uiState.value = VeldaRelState.Result(program)
        }
    }
