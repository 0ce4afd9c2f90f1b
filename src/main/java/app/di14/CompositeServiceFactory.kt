/*
 * Holds two Koin definition functions that both resolve every dependency from the invoking scope
 * and ignore the supplied parameters. The first combines the data-layer MateRepository with the
 * UserEngagementRepository into MateRepositoryImpl. The second assembles UploadService from two
 * API interfaces, a response wrapper and a MIME type resolver.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.MateRepository
import app.wallet3.MateRepositoryImpl
import app.wallet3.UserEngagementRepository
import app.common.MimeTypes
import app.remote.ResponseWrapper
import app.remote.UploadService

/**
 * Two MateRepository types: app.mate.data's is looked up fully qualified and wrapped with engagement
 * data into the repository package's interface.
 */
internal object CompositeServiceFactory : Function2<Scope, ParametersHolder, MateRepository> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): MateRepository {
        // A lookup by the imported name would ask Koin for the wrapper type this factory itself
        // provides, not the inner repository it needs.
        val mateRepository =
            scope.get(app.mate.data.MateRepository::class,
                null,
                null) as app.mate.data.MateRepository
        val userEngagementRepository =
            scope.get(UserEngagementRepository::class,
                null,
                null) as UserEngagementRepository
        // The user engagement binding used here is the one ReportingFactory builds.
        return MateRepositoryImpl(mateRepository, userEngagementRepository)
    }
}

internal object UploadServiceDefinition : Function2<Scope, ParametersHolder, UploadService> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): UploadService {
        // Named arguments send the upload API to api and the storage API to publicAPI. Both are
        // nested types of UploadService and are resolved without qualifiers.
        return UploadService(
            api = scope.get<UploadService.UploadApi>(UploadService.UploadApi::class, null, null),
            publicAPI = scope.get<UploadService.UploadStorageApi>(
                UploadService.UploadStorageApi::class,
                null,
                null,
            ),
            responseWrapper = scope.get<ResponseWrapper>(ResponseWrapper::class, null, null),
            mimeTypeResolver = scope.get<MimeTypes>(MimeTypes::class, null, null),
        )
    }
}
