/*
 * Returns true only for a non-null first item whose replyCount differs from threadList.size, such
 * as 3 against 2.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import cu.Messages.MessageItem

internal class ShouldRefreshPredicate {

    suspend operator fun invoke(
        firstItem: MessageItem?,
        threadList: List<MessageItem>,
    ): Boolean {
        return firstItem != null && firstItem.replyCount != threadList.size
    }
}
