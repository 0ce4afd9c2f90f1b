package app.common

import app.prefs.PreferenceKeys
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.feature.KillSwitchFeatures
import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class ProgramFeatureChecker(
    private val configurationRepository: ConfigurationRepository,
    private val multiProgramRepository: ProgramService,
    private val prefs: PreferenceKeys
) : FeatureHelper {

    /**
     * This is a snapshot of the current value, and it is null until a configuration is present.
     */
    private fun getKillSwitchFeatures(): KillSwitchFeatures? = configurationRepository.configurationState.value?.enabledFeatures

    /**
     * Until programs are emitted, this is an empty list, so every feature reads as disabled.
     */
    private fun getPrograms(): List<ProgramEntity> = multiProgramRepository.observePrograms().value ?: emptyList()

    /**
     * This only reports whether a program value exists, and it ignores feature flags. The
     * configuration is combined in only to re-evaluate, and repeats are dropped.
     */
    private val enabledFlow = combine(
        multiProgramRepository.observePrograms(),
        configurationRepository.configurationFlow
    ) { wrappedProgram, _ ->
        (wrappedProgram != null)
    }.distinctUntilChanged()

    // A feature counts only if some program has it and the kill switch features allow it too
    private fun anyFeatureEnabled(flag: (FeatureSet) -> Boolean): Boolean {
        // This is false when there are no programs or no kill switch features. The two checks are
        // separate, so the flag need not come from the same source.
        return getPrograms().any { flag(it.features) } && getKillSwitchFeatures()?.let { flag(it) } == true
    }

    override val enabledA: Boolean
        get() = anyFeatureEnabled { it.flagA }
    override val enabledB: Boolean
        get() = anyFeatureEnabled { it.flagB }
    override val enabledC: Boolean
        get() = anyFeatureEnabled { it.flagC }
    override val enabledD: Boolean
        get() = anyFeatureEnabled { it.flagD }
    override val enabledE: Boolean
        get() = anyFeatureEnabled { it.flagE }
    override val flow: Flow<Boolean>
        get() = enabledFlow
    override val enabledG: Boolean
        get() = anyFeatureEnabled { it.flagG }
    override val enabledH: Boolean
        get() = anyFeatureEnabled { it.flagH }
    override val enabledI: Boolean
        get() = anyFeatureEnabled { it.flagI }
    override val enabledJ: Boolean
        get() = anyFeatureEnabled { it.flagJ }
    /**
     * A program with only flagK and kill switch features with only flagKAlternative still enable
     * this.
     */
    override val enabledK: Boolean
        get() = anyFeatureEnabled { it.flagK || it.flagKAlternative }
    override val enabledL: Boolean
        get() = anyFeatureEnabled { it.flagL }
    override val enabledM: Boolean
        get() = anyFeatureEnabled { it.flagM }
    override val enabledN: Boolean
        get() = anyFeatureEnabled { it.flagN }
    override val enabledO: Boolean
        get() = anyFeatureEnabled { it.flagO }
}
