package hr.vellenex.feature.messaging.presentation.selectuser

import hr.vellenex.feature.messaging.domain.entity.user.ChatUser

/** A chat user as the lists of users show them, known by the app user's id. */
class UserPresenter {
    fun toSelectableUser(user: ChatUser) = SelectUsersUIModel.SelectableUser(user.almetixId, user, false)
}
