/*
 * Assembles FileUploadRepository from the default, unqualified UploadApi and the ResponseWrapper.
 * The constructor takes the wrapper first, even though the API is fetched first.
 */
package app.di14

import app.benefits.refund.FileUploadRepository
import app.remote.ResponseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides FileUploadRepository.
 * Takes the ResponseWrapper and the UploadApi.
 */
internal object FileUploadRepositoryProvider : Function2<Scope, ParametersHolder, FileUploadRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FileUploadRepository {
        val api = p1.get<FileUploadRepository.UploadApi>()
        val responseWrapper = p1.get<ResponseWrapper>()
        return FileUploadRepository(responseWrapper, api)
    }
}
