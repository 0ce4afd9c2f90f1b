package app.di14

import Wg.b
import Jh.k
import kotlin.jvm.functions.Function2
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
        k.f(),
        N5.c_2.a(
            scope.b<lg.b_2>(lg.b_2::class, null, null),
            "application/json".toMediaType(),
        ),
    )
}
