/*
 * Base view model for anything that supplies OAuth access paired with a url.
 */
package app.oauth

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.flow.Flow

abstract class OAuthAccessProvider() : BaseViewModel() {
    abstract fun getAccessFlow(): Flow<Pair<String, OAuthAccess>>
}
