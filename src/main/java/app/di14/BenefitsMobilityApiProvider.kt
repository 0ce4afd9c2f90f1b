/*
 * Builds the upload API without looking up a named Retrofit. It takes the RetrofitFactory keyed
 * WITHOUT_AUTH, the BENEFITS_MOBILITY_FR URL string and the shared converter list, then creates
 * the service from the result.
 */
package app.di14

import app.benefits.refund.FileUploadRepository
import app.remote.RetrofitFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Converter

/**
 * Provides FileUploadRepository.UploadApi.
 * The RetrofitFactory key is "WITHOUT_AUTH".
 */
internal object BenefitsMobilityApiProvider : Function2<Scope, ParametersHolder, FileUploadRepository.UploadApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FileUploadRepository.UploadApi {
        val factory = p1.get<RetrofitFactory>(qualifier = named("WITHOUT_AUTH"))
        val url = p1.get<String>(qualifier = named("BENEFITS_MOBILITY_FR"))
        val converter = p1.get<List<Converter.Factory>>(qualifier = named("converter_factory"))
        // createRetrofit is called on each invoke of this provider, and the resulting Retrofit is
        // not kept here.
        return factory.createRetrofit(url, converter).create(FileUploadRepository.UploadApi::class.java)
    }
}
