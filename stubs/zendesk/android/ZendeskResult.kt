// Stand-in for the Zendesk SDK's result type (zendesk.android.ZendeskResult, not served): a value or an error.
package zendesk.android

sealed class ZendeskResult<out T, out E : Throwable> {
    class Success<out T>(val value: T) : ZendeskResult<T, Nothing>()
    class Failure<out E : Throwable>(val error: E) : ZendeskResult<Nothing, E>()
}
