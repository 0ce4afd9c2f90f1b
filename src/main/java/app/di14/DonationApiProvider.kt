/*
 * Provides DonationRepository.DonationApi from the Retrofit named "DONATION", keeping donation
 * calls on their own Retrofit configuration instead of the "BANKING" one used by several sibling
 * providers.
 */
package app.di14

import app.donation.DonationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class DonationApiProvider : Function2<Scope, ParametersHolder, DonationRepository.DonationApi> {
  override fun invoke(parameters: Scope, parametersHolder: ParametersHolder): DonationRepository.DonationApi =
    parameters.get<Retrofit>(named("DONATION")).create(DonationRepository.DonationApi::class.java)

  companion object {
    val instance = DonationApiProvider()
  }
}
