/*
 * Implements the CelebrateViewModel contract through the injected moshi object, and turns any
 * exception during parsing into a null result.
 */
package app.json

import X5.s_2
import app.serialization.CelebrateViewModel

internal class MoshiJsonAdapter(
    private val moshi: s_2 = s_2.b_2().d(),
) : CelebrateViewModel {

    override fun <T> fromJson(source: String, type: Class<T>): T? = try {
        moshi.c(type).c(source)
    } catch (exception: Exception) {
        null
    }

    override fun <T> toJson(data: T, type: Class<T>): String = moshi.c(type).h(data)
}
