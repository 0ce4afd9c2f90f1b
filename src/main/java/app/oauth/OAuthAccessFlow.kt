/*
 * Exposes the repository's OAuth access as a flow tagged with a fixed url. Null values are dropped
 * and consecutive equal values are skipped, so collectors only see real changes.
 */
package app.oauth

import app.wallet3.AuthService
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * Pairs each OAuth access from the repository with the given url.
 */
internal class OAuthAccessFlow(
    private val url: String,
    authenticationRepository: AuthService,
) : OAuthAccessProvider() {
    /**
     * Built once per instance, so every getAccessFlow call returns this same flow.
     */
    private val accessFlow = authenticationRepository.observeOAuthAccess()
        .filterNotNull()
        .distinctUntilChanged()
        .map { url to it }

    override fun getAccessFlow(): Flow<Pair<String, OAuthAccess>> {
        return accessFlow
    }
}
