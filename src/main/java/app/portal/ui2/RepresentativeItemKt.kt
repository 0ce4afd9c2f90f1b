/*
 * Shows one representative as a tappable centred column: avatar on top, then the full name, then
 * the job title below it. A tap returns the representative paired with the avatar colours it was
 * drawn with, so the receiver can reuse those colours. When avatarColor is null, UserAvatar gets
 * null and the pair carries null as well.
 */
package app.portal.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.ui.components2.UserAvatar
import app.ui.components2.UserAvatarColors
import app.ui.sizes.IconSize
import app.text.text
import app.userformat.fullName
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.portal.Representative

@Composable
internal fun RepresentativeItem(
    representative: Representative,
    onClick: (Pair<Representative, UserAvatarColors?>) -> Unit,
    modifier: Modifier = Modifier,
    avatarColor: UserAvatarColors? = null,
) {
    Column(
        modifier = modifier.clickableRipple {
            onClick(representative to avatarColor)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        UserAvatar(
            user = representative,
            size = IconSize.XXLarge,
            colors = avatarColor,
        )
        // The name sits 12dp below the avatar, and the 16dp side padding keeps wrapped lines away
        // from the column edges.
        text(
            text = representative.fullName(),
            modifier = Modifier.padding(top = 12.dp, start = 16.dp, end = 16.dp),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.medium,
            textAlign = TextAlign.Center,
        )
        // The job title uses the same side padding as the name but only a 4dp top gap and the
        // secondary text colour, which sets it apart as a subtitle to the name.
        text(
            text = representative.jobTitle,
            modifier = Modifier.padding(top = 4.dp, start = 16.dp, end = 16.dp),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center,
        )
    }
}
