/*
 * Orders messages oldest first by createdAt, using compareValues, which treats null as smallest.
 */
package conversation.store

import zendesk.conversationkit.android.model.Message

internal class MessageCreatedComparator : Comparator<Message> {
    override fun compare(o1: Message, o2: Message): Int {
        return compareValues(o1.createdAt, o2.createdAt)
    }
}
