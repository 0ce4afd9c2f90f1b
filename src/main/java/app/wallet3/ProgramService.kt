/*
 * Declares read access to programs: a filtered list computed on request, plus flows of wallet
 * types, program availability, programs and corporate memberships.
 */
package app.wallet3

import benefits.BenefitType
import hr.vellenex.core.remotemodels.corpo.CorporateCoreProgramMembership
import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.wallet.WalletType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ProgramService {
    /**
     * A null programTypeFilter is the default, and the caller's isEnabled predicate decides from
     * each FeatureSet which programs count.
     */
    fun getAvailableProgramsFor(programTypeFilter: BenefitType? = null, isEnabled: (FeatureSet) -> Boolean): List<ProgramEntity>
    fun observeWalletTypes(): Flow<List<WalletType>>
    fun observeProgramsAvailable(): Flow<Boolean>
    fun observePrograms(): StateFlow<List<ProgramEntity>?>
    fun observeCorporateMemberships(): StateFlow<List<CorporateCoreProgramMembership>?>
}
