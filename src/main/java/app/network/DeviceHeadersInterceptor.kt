/*
 * Stamps every outgoing request with the device language, platform, app version, API level, model
 * and brand. It also adds an X-API-KEY header whose value comes from the injected provider's
 * buildUrl().
 */
package app.network

import android.content.Context
import android.os.Build
import android.os.LocaleList
import app.common.versionName
import app.remote.ZendeskUrlProvider
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class DeviceHeadersInterceptor(
    private val appContext: Context,
    private val apiKey: ZendeskUrlProvider,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
            .newBuilder()
            .header("Accept-Language", currentLanguageTag())
            .header("X-Lunchr-Platform", "android")
            .header("X-Lunchr-App-Version", appContext.versionName)
            .header("X-Lunchr-Api-Level", Build.VERSION.SDK_INT.toString())
            .header("X-Lunchr-Device-Model", Build.MODEL)
            .header("X-Lunchr-Device-Brand", Build.BRAND)
            .header("X-API-KEY", apiKey.buildUrl())
            .build()

        return chain.proceed(request)
    }

    /**
     * From API 24, every user locale is sent as a comma-separated tag list such as "hr-HR,en-US".
     * Older devices send only the default locale's language code.
     */
    private fun currentLanguageTag(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault().toLanguageTags()
        } else {
            Locale.getDefault().language // example: "hr"
        }
    }
}
