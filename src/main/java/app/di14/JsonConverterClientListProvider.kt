/*
 * Lists the converter factories for Retrofit: scalars first, then JSON through the scope's kotlinx
 * Json with the application/json media type.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import retrofit2.converter.scalars.ScalarsConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter

internal object JsonConverterClientListProvider : Function2<Scope, ParametersHolder, List<Converter.Factory>> {

    /**
     * Retrofit tries factories in the order they were added. If this list is added in order,
     * String and primitive bodies go to scalars before JSON sees them.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): List<Converter.Factory> = listOf(
        ScalarsConverterFactory.create(),
        scope.get<Json>(Json::class, null, null).asConverterFactory("application/json".toMediaType()),
    )
}
