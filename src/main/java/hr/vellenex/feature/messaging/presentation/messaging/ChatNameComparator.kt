/*
 * Orders chat users by comparing their titles with the title's natural ordering.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import hr.vellenex.feature.messaging.domain.entity.user.ChatUser

internal class ChatNameComparator : Comparator<ChatUser> {

    override fun compare(a: ChatUser, b: ChatUser): Int {
        return compareValues(a.title, b.title)
    }
}
