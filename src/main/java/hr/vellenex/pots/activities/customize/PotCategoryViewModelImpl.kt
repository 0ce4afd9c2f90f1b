/*
 * Drives a pot category picker through a fixed sequence: choose a program, load that program's
 * categories, choose a category, then choose an optional beneficiary. Each step publishes a
 * UiState into one state flow, and the screen's callbacks setProgram, setCategory and
 * setBeneficiary move the flow to the next step. A PrefillPot can narrow the program list and
 * supply a category and beneficiary in advance. A supplied category or beneficiary skips the
 * matching user step. The selected program, category and fetched settings are kept in mutable
 * fields between these calls.
 */
package hr.vellenex.pots.activities.customize

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.pot2.PotCategoryPicker
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.wallet3.MateRepository
import app.wallet3.SocialActivityRepository
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.zalretor.sharedmodel.SkipButtonSettings
import hr.vellenex.core.remotemodels.activities.PotCategorySettings
import hr.vellenex.core.remotemodels.activities.PotSettings
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.pot.PotCategory
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PotCategoryViewModelImpl(
    private var prefillPot: PrefillPot?,
    private val application: Application,
    private val mateRepository: MateRepository,
    private val socialActivityRepository: SocialActivityRepository,
) : PotCategoryViewModel() {

    /**
     * Null until the first step publishes something, so observers see no screen state before the
     * CGPS check finishes.
     */
    private val state: MutableStateFlow<UiState?> = MutableStateFlow(value = null)

    /**
     * Read once at construction, so every later filter or fallback works on this same list.
     */
    private val programs: List<ProgramEntity> = socialActivityRepository.getPotPrograms()
    private var selectedCategory: PotCategorySettings? = null
    private var categorySettings: List<PotCategorySettings>? = null
    private var selectedProgram: ProgramEntity? = null

    init {
        // The screen is closed unless social engagement is available
        CgpsType.ENGAGEMENT_SOCIAL.let {
            viewModelScope.launch {
                if (!waitForCGPSToBeGranted(cgpsType = it)) {
                    close()
                } else {
                    filterPrograms()
                }
            }
        }
    }

    // Drops the prefill and falls back to all programs
    private fun handleNoPrograms() {
        // Clearing the prefill stops its category and beneficiary from being applied to a program
        // the user picks from the full list.
        prefillPot = null

        // With no pot programs at all there is nothing to pick, so the screen closes.
        if (programs.isEmpty()) close() else {
            state.value = UiState.ProgramsLoaded(programs = programs)
        }
    }

    private suspend fun fetchPotSettings() {
        val result: Result2<NetworkError, PotSettings> =
            socialActivityRepository.getPotSettings(programId = selectedProgram?.programId.orEmpty())

        // On failure categorySettings stays null, so loadCategories publishes no categories and
        // the next loadCategories call fetches again.
        if (result is Ok) categorySettings = result.value.categories
        if (result is Err)
            when (val error = result.error) {
                is NetworkError -> showNetworkError(networkError = error, showBetweenActivities = false)
                else -> {}
            }
    }

    private fun showBeneficiaryDialog() {
        val mate = prefillPot?.beneficiary
        if (mate != null) setBeneficiary(
            beneficiary = UserSelectionMetadata(usersIncluded = listOf(mate.uuid))
        ) else {
            val primaryDescription = application.getString(StringResources.beneficiaryDescription)
            val secondaryDescription = application.getString(StringResources.beneficiarySecondaryDescription)
            val skipLabel = application.getString(StringResources.beneficiarySkipLabel)

            state.value = UiState.SettingsLoaded(
                settings = UserSelection(
                    resultKey = "user_beneficiary_result_key",
                    programId = selectedProgram?.programId ?: "",
                    monoSelection = true,
                    titleEmoji = "\uD83E\uDD2B",
                    title = primaryDescription,
                    subtitle = secondaryDescription,
                    skipButton = SkipButtonSettings.Labeled(text = skipLabel),
                )
            )
        }
    }

    private fun loadCategories() {
        viewModelScope.launch {
            // Settings are fetched only while categorySettings is null, so once a fetch succeeds
            // later calls reuse that list.
            if (categorySettings == null) fetchPotSettings()
            categorySettings?.let {
                state.value = UiState.CategoriesLoaded(
                    categories = PotCategoryPicker(
                        requestKey = "category_result",
                        categories = it.map { it.category },
                    ),
                )
            }

            // The prefilled category is cleared before it is applied, so a later loadCategories
            // call does not select it again. If no settings were loaded, setCategory finds no
            // match and nothing happens.
            prefillPot?.category?.let {
                prefillPot = prefillPot?.copy(category = null)
                setCategory(category = it)
            }
        }
    }

    private fun filterPrograms() {
        val availableProgramIds = prefillPot?.availableProgramsId
        // For example, with programs A, B and C and availableProgramsId holding only B, one
        // program remains, so B is selected and no program list is shown.
        val filteredPrograms = if (availableProgramIds != null) programs.filter {
            availableProgramIds.contains(it.programId)
        } else programs

        when (filteredPrograms.size) {
            0 -> handleNoPrograms()
            1 -> {
                selectedProgram = filteredPrograms.first()
                loadCategories()
            }

            else -> state.value = UiState.ProgramsLoaded(programs = filteredPrograms)
        }
    }

    override fun setBeneficiary(beneficiary: UserSelectionMetadata?) {
        val category = selectedCategory
        // Without a selected category the call is ignored and no state is published.
        if (category != null) {
            viewModelScope.launch {
                // Only the first included user is looked up. An empty list or a failed lookup
                // leaves the beneficiary null, and CategorySelected is still published.
                val beneficiary = beneficiary?.usersIncluded?.getOrNull(0)?.let { uuid ->
                    mateRepository.getMate(uuid = uuid).let { result ->
                        if (result is Ok) result.value else null
                    }
                }

                state.value = UiState.CategorySelected(
                    category = category,
                    beneficiary = beneficiary,
                    programId = selectedProgram?.programId ?: ""
                )
            }
        }
    }

    override fun setCategory(category: PotCategory) {
        // A category missing from the loaded settings, or any category before the settings load,
        // is ignored.
        categorySettings?.find { it.category == category }?.let {
            selectedCategory = it
            // A prefilled beneficiary goes straight to setBeneficiary. Otherwise the selection
            // dialog settings are published and the screen later reports the choice through
            // setBeneficiary.
            showBeneficiaryDialog()
        }
    }

    override fun setProgram(program: ProgramEntity) {
        selectedProgram = program
        loadCategories()
    }

    /**
     * Exposes the same flow object that every step writes to.
     */
    override val uiState: MutableStateFlow<UiState?> = state
}
