package home

import app.remote.ResponseWrapper

/**
 * The home feed's service on the SOCIAL backend (HomeViewModel holds it). Its API declares no
 * endpoint that the app calls.
 */
class HomeService(
    private val api: Api,
    private val responseWrapper: ResponseWrapper,
) {
    interface Api
}
