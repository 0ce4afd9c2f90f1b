/*
 * Shows a user's formatted full name beside a small avatar in one padded row. The row still
 * renders when no user is given.
 */
package menu.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.components2.UserAvatar
import app.ui.sizes.IconSize
import app.userformat.formattedFullName
import designsystem.theme.AppTheme
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import hr.vellenex.widget.helper.interfaces.NullUserInfo

@Composable
fun ProfileHeader(
    user: DisplayableUser?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1 lets the name take all the width the avatar does not use, which keeps the
        // avatar at the end. A null user shows an empty name.
        text(
            text = user?.formattedFullName() ?: "",
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.large.regular,
            textAlign = TextAlign.Start
        )
        // NullUserInfo stands in for a missing user, so the avatar never receives null.
        UserAvatar(
            user = user ?: NullUserInfo,
            size = IconSize.Small
        )
    }
}
