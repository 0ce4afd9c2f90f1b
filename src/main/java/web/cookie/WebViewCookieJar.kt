/*
 * Connects OkHttp to the Android WebView cookie store. Requests send every cookie the WebView
 * holds for the URL, while responses write back only one named cookie.
 */
package web.cookie

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebViewCookieJar(private val cookieManager: CookieManager) : CookieJar {

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val urlStr = url.toString()
        // A cookie string such as "a=1; b=2" is split on ";" and each piece is parsed. Pieces that
        // fail to parse are dropped, and a null string gives an empty list.
        return cookieManager.getCookie(urlStr)?.split(";")
            ?.mapNotNull { Cookie.parse(url, it) } ?: emptyList()
    }

    override fun saveFromResponse(
        url: HttpUrl,
        cookies: List<Cookie>,
    ) {
        val urlStr = url.toString()
        // Only the verified_credentials cookie is written back to the WebView store
        cookies.firstOrNull { it.name == "verified_credentials" }
            ?.let { cookie -> cookieManager.setCookie(urlStr, cookie.toString()) }
    }
}
