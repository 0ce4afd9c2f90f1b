/*
 * Creates DigitizationRepository from the unqualified DigitizationApi and ResponseWrapper
 * definitions in the scope. Koin throws at resolution if either has no default definition.
 */
package app.di14

import app.remote.DigitizationRepository
import app.remote.ResponseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for DigitizationRepository.
 *
 * Parameter plan:
 *  - DigitizationApi (get())
 *  - ResponseWrapper (get())
 */
internal object ClientRepositoryProvider : Function2<Scope, ParametersHolder, DigitizationRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DigitizationRepository = DigitizationRepository(p1.get<DigitizationRepository.DigitizationApi>(), p1.get<ResponseWrapper>())
}
