/*
 * Keeps the signed-in user's program memberships and engagement programs as shared flows and turns
 * them into program entities and wallet types. The session's user ID triggers a membership fetch.
 * Memberships decide whether engagement programs are fetched, and both feed buildProgramEntities,
 * whose result is held in a StateFlow. The wallet-type and availability flows are mapped from that
 * StateFlow. Both StateFlows start eagerly in applicationScope with null, so readers see null
 * until the first fetch completes.
 */
package app.wallet3

import app.logging.TaggedLogger
import app.remote.CorporateRemoteSource
import app.result.Err
import app.result.Ok
import app.result.getOr
import app.userengagement.api.UserEngagementRepository
import benefits.BenefitType
import hr.vellenex.core.remotemodels.corpo.CorporateCoreProgramMembership
import hr.vellenex.core.remotemodels.corpo.Role
import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.EngagementProgram
import hr.vellenex.core.remotemodels.wallet.WalletType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Because of SharingStarted.Eagerly, the fetch pipeline starts in applicationScope as soon as an
 * instance is constructed, not when the first collector subscribes.
 */
class ProgramRepositoryImpl(
    private val corporateCoreUserService: CorporateRemoteSource,
    private val engagementUserService: UserEngagementRepository,
    private val logger: TaggedLogger,
    userRepository: UserSessionManager,
    applicationScope: CoroutineScope
) : ProgramService {
    // Derived flow: extract user ID from user state
    private val userIdFlow: Flow<String?> = userRepository.getUserState()
        .map { it?.uuid }
    // Derived StateFlow: fetches corporate memberships when user ID changes
    private val corporateMemberships: StateFlow<List<CorporateCoreProgramMembership>?> = userIdFlow
        .map { userId -> userId?.let { fetchCorporateMemberships(it) } }
        .stateIn(
            applicationScope,
            SharingStarted.Eagerly,
            null
        )
    // Derived flow: fetches engagement programs when user ID or memberships change
    private val engagementPrograms: Flow<List<EngagementProgram>?> = combine(
        userIdFlow,
        corporateMemberships
    ) { userId, memberships ->
        userId?.let { loadEngagementPrograms(it, memberships.orEmpty()) }
    }

    // Derived StateFlow: combines memberships and programs into ProgramEntities
    private val programEntities: StateFlow<List<ProgramEntity>?> = combine(
        corporateMemberships,
        engagementPrograms
    ) { memberships, programs ->
        logger.debug("Computing programEntities", attributes = mapOf("programsMemberships" to memberships, "engagementPrograms" to programs) as Map<String, Any>)
        // A null membership list (initial value or no user) gives null entities. A failed fetch
        // instead gives an empty list, because fetchCorporateMemberships falls back to emptyList.
        buildProgramEntities(memberships, programs).also { entities ->
            logger.debug("ProgramEntities computed", attributes = mapOf("programEntities" to entities) as Map<String, Any>)
        }
    }.stateIn(
        applicationScope,
        SharingStarted.Eagerly,
        null
    )

    // Derived flow: computes wallet types from program entities
    private val walletTypes: Flow<List<WalletType>> = programEntities
        .map { entities ->
            entities?.mapNotNull { program ->
                if (program.role == Role.ADMINISTRATOR) null else
                    when (program.type) {
                        // Both gift types collapse into GIFT and the list is not deduplicated, so
                        // a GIFT and a NEW_GIFT membership yield two GIFT entries. Administrator
                        // memberships never reach this mapping.
                        BenefitType.NEW_GIFT,
                        BenefitType.GIFT -> WalletType.GIFT

                        BenefitType.MEAL_VOUCHER -> WalletType.MEAL_VOUCHER
                        BenefitType.MOBILITY -> WalletType.MOBILITY
                        else -> null
                    }
            }.orEmpty()
        }

    // Derived flow: checks if any wallet types exist
    private val hasPrograms: Flow<Boolean> = walletTypes.map { it.isNotEmpty() }

    /**
     * Reads the current StateFlow snapshot without suspending, so it returns an empty list until
     * the entities have first been computed.
     */
    override fun getAvailableProgramsFor(
        programTypeFilter: BenefitType?,
        isEnabled: (FeatureSet) -> Boolean
    ): List<ProgramEntity> = programEntities.value.orEmpty().filter {
        // A null filter keeps every type; in all cases the caller's isEnabled check on the feature
        // set decides.
        if (programTypeFilter != null && it.type != programTypeFilter) return@filter false
        isEnabled(it.featureSet)
    }

    override fun observeWalletTypes(): Flow<List<WalletType>> = walletTypes

    /**
     * Emits false both before data arrives and when every membership is an administrator one or
     * has an unmapped type.
     */
    override fun observeProgramsAvailable(): Flow<Boolean> = hasPrograms

    override fun observePrograms(): StateFlow<List<ProgramEntity>?> = programEntities

    override fun observeCorporateMemberships(): StateFlow<List<CorporateCoreProgramMembership>?> =
        corporateMemberships

    fun getEngagementPrograms(): Flow<List<EngagementProgram>?> = engagementPrograms

    private suspend fun loadEngagementPrograms(
        userId: String,
        programMemberships: List<CorporateCoreProgramMembership>
    ): List<EngagementProgram>? = if (programMemberships.any { program -> program.program.programType == BenefitType.ENGAGEMENT }) {
        // An Err result becomes null, the same as having no ENGAGEMENT membership, so
        // buildProgramEntities then uses the membership's own name and ID.
        when (val engagementRequest = engagementUserService.getUserPrograms(userId)) {
            is Err -> null
            is Ok -> engagementRequest.value
        }
    } else {
        null
    }

    // Falls back to the membership's own program data when no matching engagement program is found
    private fun buildProgramEntities(
        programMemberships: List<CorporateCoreProgramMembership>?,
        engagementPrograms: List<EngagementProgram>?
    ): List<ProgramEntity>? = programMemberships?.map { membership ->
        val engagementProgram = if (membership.program.programType == BenefitType.ENGAGEMENT) {
            // Matches on company UUID; if several engagement programs share a company, the first
            // in list order wins.
            engagementPrograms?.firstOrNull { it.companyId == membership.company.uuid }
        } else {
            null
        }
        val name = engagementProgram?.name ?: membership.program.name
        // For example, an ENGAGEMENT membership whose company has a program with id "e1" gets
        // "e1"; without a match, the membership's companyProgramId is used.
        val companyProgramId = engagementProgram?.id ?: membership.companyProgramId
        if (companyProgramId == null) {
            logger.warning("ProgramEntities not well computed - both program & companyProgramId are null", attributes = mapOf("corpoProgram" to membership, "engagementProgram" to engagementPrograms) as Map<String, Any>)
        }
        // A missing ID is stored as an empty string after the warning, so the entity is still
        // emitted instead of dropped.
        ProgramEntity(
            companyProgramId ?: "",
            name,
            membership.program.programType,
            membership.featureSet,
            membership.company.uuid,
            membership.company.name,
            membership.role
        )
    }

    /**
     * Because of getOr, a failed fetch looks like a user with no memberships, and that empty list
     * also means no engagement fetch happens.
     */
    private suspend fun fetchCorporateMemberships(
        userId: String
    ) = corporateCoreUserService.fetchProgramMemberships(userId).getOr(emptyList())
}
