/*
 * Runs a Retrofit call and turns its outcome into a Result2, with Ok for a value and Err with a
 * NetworkError subtype for any non-cancellation exception or unsuccessful Response. HTTP failures,
 * whether returned as a Response or thrown as HttpException, share toNetworkError, which decodes
 * the error body as an ApiError. Transport, parsing and unknown failures are logged, while status
 * errors are logged only when their body fails to decode.
 */
package app.remote

import kotlinx.serialization.json.Json
import app.logging.Logger
import app.logging.NetworkErrorLogger
import app.result.Result2
import app.result.toErr
import app.result.toOk
import app.serialization.ApiErrorSerializer
import hr.vellenex.core.errors.ApiError
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.NetworkUnavailableError
import hr.vellenex.core.errors.ParsingError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.errors.UnknownError
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.serialization.SerializationException
import retrofit2.HttpException
import retrofit2.Response

class ResponseWrapper(
    private val json: Json,
    private val logger: NetworkErrorLogger,
) {

    /**
     * The error body is read once into a string so it can be both decoded and logged. A read
     * failure leaves it null, and a null body gives StatusCodeError(code, null) with no decoding.
     */
    private fun Response<*>?.toNetworkError(code: Int): NetworkError {
        val responseBodyString = try {
            this?.errorBody()?.string()
        } catch (e: IOException) {
            Logger.warn(e)
            null
        }

        return try {
            val errorBody: ApiError? = responseBodyString?.let {
                json.decodeFromString(ApiErrorSerializer, it)
            }
            StatusCodeError(code, errorBody)
        } catch (e: Exception) {
            // Decoding failed, so the request URL is logged when a response is present. Malformed
            // JSON, such as an HTML 502 page, becomes ParsingError with isCallSuccess false, which
            // toSuccessOnly keeps as an error.
            when {
                this != null -> {
                    val url = this.raw().request.url.toString()
                    when (e) {
                        is SerializationException -> {
                            logger.logParseError(url, code, responseBodyString, e)
                            ParsingError(isCallSuccess = false, throwable = e)
                        }
                        else -> {
                            logger.logApiError(
                                url = url,
                                code = code,
                                body = responseBodyString,
                                throwable = e,
                            )
                            StatusCodeError(statusCode = code, error = null)
                        }
                    }
                }
                else -> {
                    logger.logUnknownError(e)
                    StatusCodeError(statusCode = code, error = null)
                }
            }
        }
    }

    /**
     * Exceptions other than cancellation are returned as Err, not thrown.
     */
    suspend fun <T> safeApiCall(invokeApiCall: suspend () -> T): Result2<NetworkError, T> {
        return try {
            val response = invokeApiCall()
            // A returned Response<*> does not throw on failure, so its status is checked here. Any
            // other return value is already a parsed body.
            if (response is Response<*> && !response.isSuccessful) {
                response.toNetworkError(response.code()).toErr()
            } else {
                response.toOk()
            }
        } catch (exception: Exception) {
            // Cancellation is rethrown so coroutine cancellation still propagates. A
            // SerializationException here means a response arrived but its body did not fit the
            // model, hence isCallSuccess true.
            when (exception) {
                is CancellationException -> throw exception
                is IOException -> {
                    logger.logNoNetworkError(exception)
                    NetworkUnavailableError.toErr()
                }
                is HttpException -> {
                    exception.response().toNetworkError(exception.code()).toErr()
                }
                is SerializationException -> {
                    logger.logMissingFields(exception)
                    ParsingError(isCallSuccess = true, throwable = exception).toErr()
                }
                else -> {
                    logger.logUnknownError(exception)
                    UnknownError(throwable = exception).toErr()
                }
            }
        }
    }
}
