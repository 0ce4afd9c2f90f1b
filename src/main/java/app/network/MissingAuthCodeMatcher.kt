/*
 * Matches a 400 response from the directory host whose body contains missing_authentication_code.
 */
package app.network

import app.common.isTrue
import app.config.EnvironmentConfig
import app.di14.AppProduct
import okhttp3.HttpUrl

class MissingAuthCodeMatcher(
    private val environmentResolver: EnvironmentConfig,
): ErrorMatcher {

    override fun matches(
        url: HttpUrl,
        code: Int,
        body: String?
    ): Boolean {
        return url.host in environmentResolver.getBaseUrl(AppProduct.DIRECTORY) &&
            code == 400 &&
            body?.contains("missing_authentication_code").isTrue()
    }
}
