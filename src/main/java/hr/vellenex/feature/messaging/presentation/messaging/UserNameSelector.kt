/*
 * Function object that maps a chat user to its title as a char sequence.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import hr.vellenex.feature.messaging.domain.entity.user.ChatUser

private object UserNameSelector : Function1<ChatUser, CharSequence> {

    override fun invoke(user: ChatUser): CharSequence {
        return user.title
    }
}
