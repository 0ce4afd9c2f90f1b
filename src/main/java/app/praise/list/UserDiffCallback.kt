package app.praise.list

import androidx.recyclerview.widget.DiffUtil
import hr.vellenex.widget.helper.interfaces.CommonUserInfo

/**
 * The same user is the same uuid; a row is redrawn when any of its shown fields changed.
 */
object UserDiffCallback : DiffUtil.ItemCallback<CommonUserInfo>() {
    override fun areItemsTheSame(oldItem: CommonUserInfo, newItem: CommonUserInfo) = oldItem.uuid == newItem.uuid

    override fun areContentsTheSame(oldItem: CommonUserInfo, newItem: CommonUserInfo) = oldItem == newItem
}
