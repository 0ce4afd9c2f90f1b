/*
 * Draws a row of user avatars through a stack that can cap how many are shown.
 */
package app.coreui.utils

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.list2.StackViewWithLimit
import app.ui.sizes.IconSize
import app.ui.components2.UserAvatar
import hr.vellenex.widget.helper.interfaces.DisplayableUser

/**
 * The limit defaults to the list size, so every user is passed through unless a smaller cap is
 * given.
 */
@Composable
fun DSUsersStackViewWithLimit(
    data: List<DisplayableUser>,
    avatarSizeSpec: IconSize,
    modifier: Modifier = Modifier,
    spacing: Int = 16,
    limit: Int = data.size
) {
    // The stack works out its own overlap from the width it gets, so spacing is not handed on.
    StackViewWithLimit<DisplayableUser>(
        list = data,
        modifier = Modifier.height(avatarSizeSpec.height).then(modifier),
        limit = limit
    ) {
        // Each avatar fills its slot and is centred in it, at the same size spec that sets the
        // stack height.
        UserAvatar(
            user = it,
            size = avatarSizeSpec,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
        )
    }
}
