/*
 * Declares the contract for picking a pot category, an optional beneficiary and a program. Callers
 * push choices through the three setters and observe results through one nullable UiState stream.
 * UiState is either a loaded list of programs, loaded categories, loaded settings, or a
 * CategorySelected result.
 */
package hr.vellenex.pots.activities.customize

import app.pot2.PotCategoryPicker
import app.profile.BaseViewModel
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.PotCategorySettings
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.PotCategory
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import kotlinx.coroutines.flow.StateFlow

abstract class PotCategoryViewModel : BaseViewModel() {
    /**
     * Null means no state has been published yet, so collectors must handle it before matching
     * subclasses.
     */
    abstract val uiState: StateFlow<UiState?>

    abstract fun setCategory(category: PotCategory)
    /**
     * The parameter is nullable, so a beneficiary can be cleared. CategorySelected likewise holds
     * a nullable Mate.
     */
    abstract fun setBeneficiary(beneficiary: UserSelectionMetadata?)
    abstract fun setProgram(program: ProgramEntity)

    sealed class UiState {
        class ProgramsLoaded(val programs: List<ProgramEntity>) : UiState()

        class CategoriesLoaded(val categories: PotCategoryPicker) : UiState()

        class SettingsLoaded(val settings: UserSelection) : UiState()

        // programId is non-null, unlike beneficiary, so every CategorySelected names a program.
        class CategorySelected(
            val category: PotCategorySettings,
            val beneficiary: Mate?,
            val programId: String,
        ) : UiState()
    }

    companion object
}
