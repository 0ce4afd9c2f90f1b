package app.di14

import Wg.b
import app.common.MimeTypes
import app.remote.ResponseWrapper
import app.remote.UploadService
import kotlin.jvm.functions.Function2

/**
 * Builds UploadService from two separate APIs, a ResponseWrapper and MimeTypes; the parameters
 * argument is unused.
 */
internal object CompositeServiceFactory : Function2<Wg.a_2, Tg.a_2, UploadService> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): UploadService {
        // uploadApi and uploadStorageApi are distinct interface types and must not be swapped.
        return UploadService(
            uploadApi = scope.b<UploadService.UploadApi>(UploadService.UploadApi::class, null, null),
            uploadStorageApi = scope.b<UploadService.UploadStorageApi>(
                UploadService.UploadStorageApi::class,
                null,
                null,
            ),
            wrapper = scope.b<ResponseWrapper>(ResponseWrapper::class, null, null),
            mimeTypes = scope.b<MimeTypes>(MimeTypes::class, null, null),
        )
    }
}
