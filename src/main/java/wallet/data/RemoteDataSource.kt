/*
 * Holds an Api and a ResponseWrapper, and its Api interface declares no members.
 */
package wallet.data

import app.remote.ResponseWrapper

class RemoteDataSource(
    private val api: Api,
    private val responseWrapper: ResponseWrapper
) {
    interface Api
}
