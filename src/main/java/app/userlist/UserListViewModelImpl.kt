/*
 * Holds a screen state built once from the constructor's description and users. Nothing in this
 * class changes it afterwards.
 */
package app.userlist

import app.engagement.ListItemContent
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import kotlinx.coroutines.flow.MutableStateFlow

class UserListViewModelImpl(
    description: String,
    userList: List<CommonUserInfo>,
) : UserListViewModel() {
    override val screenState = MutableStateFlow<ScreenState?>(
        ScreenState(
            description = description,
            userList = userList.map {
                // Copies each CommonUserInfo field by field into a UserEngagement, the type that
                // the list rows and the mate profile click both work with.
                ListItemContent.UserContent(
                    user = UserEngagement(
                        uuid = it.uuid,
                        firstName = it.firstName,
                        lastName = it.lastName,
                        avatarUrl = it.avatarUrl,
                        phoneNumber = it.phoneNumber,
                    ),
                )
            },
        ),
    )
}
