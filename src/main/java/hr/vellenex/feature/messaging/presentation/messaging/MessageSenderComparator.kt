package hr.vellenex.feature.messaging.presentation.messaging

import rn.SortableUser

/**
 * Orders SortableUser values by the view model's sort key of each.
 */
class MessageSenderComparator(
    private val viewModel: MessagingViewModelImpl,
) : Comparator<SortableUser> {

    override fun compare(a: SortableUser, b: SortableUser): Int {
        return compareValues(viewModel.sortKey(a), viewModel.sortKey(b))
    }

}
