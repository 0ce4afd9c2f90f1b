/*
 * Holds one Places autocomplete session token; getSessionToken returns the same token until
 * renewToken replaces it with a new one.
 */
package app.places

import com.google.android.libraries.places.api.model.AutocompleteSessionToken

class PlacesSessionToken {
    private var sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()

    fun getSessionToken() = sessionToken

    fun renewToken() {
        sessionToken = AutocompleteSessionToken.newInstance()
    }
}
