/*
 * Onboarding message item; isSameKind compares only message, ignoring isError.
 */
package app.payments.operations

import app.operations.FeedItem

data class OnBoardingMessageItem(
    val message: String,
    val isError: Boolean,
) : FeedItem {
    override fun isSameKind(item: FeedItem): Boolean =
        item is OnBoardingMessageItem &&
                item.message == message
}
