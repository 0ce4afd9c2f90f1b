/*
 * Provides factory functions that return do-nothing callbacks matching the conversation handler
 * signatures, so a caller can pass a listener that discards its arguments. The functions share no
 * state and need no call order.
 */
package app.conversation.handlers

import conversation.FormStates.ConversationFormState
import events.ConversationEvent
import zendesk.conversationkit.android.model.Field
import zendesk.conversationkit.android.model.MessageAction
import zendesk.ui.android.conversation.form.DisplayedField

/**
 * With one parameter, the empty body leaves the implicit it unused.
 */
fun ignoreEventAction(): (event: ConversationEvent) -> Unit = {}

fun ignoreStringAction(): (msg: String) -> Unit = { _ -> }

fun ignoreFieldsAction(): (fields: List<Field>, state: ConversationFormState) -> Unit = { _, _ -> }

fun ignoreFieldValueAction(): (field: DisplayedField, value: String) -> Unit = { _, _ -> }

fun ignoreBooleanAction(): (value: Boolean) -> Unit = { _ -> }

fun ignoreConversationAction(): (state: ConversationFormState) -> Unit = { _ -> }

fun ignoreReplyAction(): (reply: MessageAction.Reply) -> Unit = { _ -> }

fun ignoreVoidAction(): () -> Unit = {}

fun ignoreStringPairAction(): (a: String, b: String) -> Unit = { _, _ -> }
