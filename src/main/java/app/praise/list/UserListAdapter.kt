/*
 * Builds a paging adapter whose rows are users, each bound in a UserViewHolder.
 */
package app.praise.list

import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import widget.adapter.BaseRecyclerPagingDataAdapter
import widget.adapter.ViewHolderMapping

/**
 * Each view holder gets the same click callback.
 */
class UserListAdapter(
    onUserClicked: (CommonUserInfo) -> Unit
) : BaseRecyclerPagingDataAdapter<CommonUserInfo>(
    UserDiffCallback,
    ViewHolderMapping(CommonUserInfo::class.java) { parent ->
        UserViewHolder(parent, onUserClicked)
    }
)
