package app.di14

import Wg.b
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import retrofit2.converter.scalars.ScalarsConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Converter

/**
 * Converter factories for Retrofit. Order matters, because Retrofit uses the first factory that
 * accepts a type.
 */
internal object JsonConverterClientListProvider : Function2<Wg.a_2, Tg.a_2, List<Converter.Factory>> {

    override fun invoke(
        scope: Wg.a_2,
        parameters: Tg.a_2,
    ): List<Converter.Factory> = listOf(
        ScalarsConverterFactory.create(),
        scope.b<Json>(Json::class, null, null).asConverterFactory("application/json".toMediaType()),
    )
}
