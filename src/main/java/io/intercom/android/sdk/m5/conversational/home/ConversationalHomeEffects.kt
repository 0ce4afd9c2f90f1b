/*
 * Sealed set of two effect cases: a singleton for a new conversation, and one carrying a
 * conversation id.
 */
package io.intercom.android.sdk.m5.conversational.home

sealed class ConversationalHomeEffects {
    object NavigateToNewConversation : ConversationalHomeEffects()

    data class NavigateToConversation(val conversationId: String) : ConversationalHomeEffects()
}
