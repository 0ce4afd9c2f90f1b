/*
 * Outcomes of the SMS consent flow, sent from the retriever to the fragment.
 */
package hr.vellenex.smsverify

sealed class SmsEvent {
    data class MessageRead(val content: String) : SmsEvent()
    object Timeout : SmsEvent()
    object ConsentFailed : SmsEvent()
    object Failure : SmsEvent()
}
