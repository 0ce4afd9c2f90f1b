package hr.vellenex.feature.messaging.presentation.messaging

import rn.SortableUser

/**
 * Orders SortableUser values for sorting; a stable sort with it keeps input order.
 */
class MessageSenderComparator(
    private val viewModel: MessagingViewModelImpl,
) : Comparator<SortableUser> {

    // Both sides use the same view model key, so any two items compare as equal.
    override fun compare(a: SortableUser, b: SortableUser): Int {
        return compareValues(viewModel.sortKey, viewModel.sortKey)
    }

}
