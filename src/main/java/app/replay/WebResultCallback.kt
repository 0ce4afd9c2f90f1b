/*
 * Counts down results coming back from a WebView bridge. Each result lowers pendingCount, and
 * parsed JSON is stored in state. The sentinel and JSON failures raise doneCount instead. When
 * pendingCount reaches zero, the owner's pending set is cleared and either onComplete or
 * parameter.callback runs, depending on doneCount.
 */
package app.replay

import kotlin.jvm.internal.Ref
import org.json.JSONException
import org.json.JSONObject

class WebResultCallback(
    private val owner: WebViewBridge,
    private val state: JsonView,
    private val doneCount: Ref.IntRef,
    private val pendingCount: Ref.IntRef,
) : (Pair<*, *>) -> Unit {
    override fun invoke(result: Pair<*, *>) {
        if (result == ResultSentinel.INSTANCE) {
            pendingCount.element--
            doneCount.element++
        } else {
            val type = result.first as String?
            var payload = result.second as String?
            if (type != null) {
                // A non-null type has the serializer rewrite the payload before parsing.
                payload = owner.serializer.serialize(type, payload)
            }
            try {
                state.d = JSONObject(payload)
                state.g = 2
            } catch (e: JSONException) {
                owner.logger.errorWithThrowable(e, "Failed to serialize WebView result callback to JSON")
                doneCount.element++
            }
            pendingCount.element = pendingCount.element - 1
        }

        if (pendingCount.element == 0) {
            owner.pending.clear()
            // Zero means no sentinel arrived and no payload failed to parse, so onComplete runs;
            // otherwise the request value goes to callback.
            if (doneCount.element == 0) {
                owner.onComplete()
            } else {
                val success = owner.parameter.request.value
                owner.parameter.callback.invoke(success)
            }
        }
    }
}
