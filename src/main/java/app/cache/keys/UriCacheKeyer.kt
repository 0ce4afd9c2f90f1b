/*
 * Builds a URI's cache key from its string form and reads options only for android.resource URIs.
 */
package app.cache.keys

import android.content.ContentResolver
import android.net.Uri
import app.image2.ConfigurationKeyer
import app.request.BankCardFormState

class UriCacheKeyer : CacheKeyer<Uri> {

    override fun getCacheKey(data: Uri, options: BankCardFormState): String {
        return if (data.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Resource URIs are also keyed on the current configuration.
            data.toString() + "-" + ConfigurationKeyer.key(options.context.resources.configuration)
        } else {
            // Every other scheme, such as content or file, is keyed on the URI text alone, so
            // options have no effect on the key.
            data.toString()
        }
    }
}
