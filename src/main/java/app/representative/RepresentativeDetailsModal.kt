/*
 * Renders a modal card for one Representative: avatar beside the full name and an optional job
 * title, then an email row and, when present, a phone row. Every value is read from the
 * representative each time it composes, and the composable keeps no state of its own. Taps on the
 * email or phone text are passed as plain strings to the caller's callbacks, which decide what to
 * open.
 */
package app.representative

import actionsmenu.DSModal
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.Text
import app.ui.common.clickableRipple
import app.ui.components2.UserAvatar
import app.ui.components2.UserAvatarColors
import app.ui.sizes.IconSize
import app.userformat.fullName
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.portal.Representative

@Composable
fun RepresentativeDetailsModal(
    representative: Representative,
    avatarColors: UserAvatarColors?,
    onEmailClicked: (String) -> Unit,
    onPhoneClicked: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The title is an empty string, so the header comes from the avatar and name row in the body.
    DSModal(
        title = "",
        modifier = modifier,
        body = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 12.dp,
                        top = 4.dp,
                        end = 12.dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Representative user info
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The arguments are positional: the representative, a large icon size, a plain
                    // Modifier and the optional colors. A null avatarColors is passed through as
                    // it is.
                    UserAvatar(
                        representative,
                        IconSize.Large,
                        Modifier,
                        avatarColors
                    )
                    // The Row aligns its children to the top, but this column overrides that with
                    // CenterVertically. A one-line name therefore sits centred against the taller
                    // avatar.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp)
                            .align(Alignment.CenterVertically),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Main information - full name
                        Text(
                            text = representative.fullName(),
                            style = AppTheme.typography.headline.medium,
                            color = AppTheme.colors.text.primary
                        )
                        // Secondary information - job title
                        if (representative.jobTitle.isNotEmpty()) {
                            // When jobTitle is empty, this line is skipped and the name stands
                            // alone in the column, still centred against the avatar.
                            Text(
                                text = representative.jobTitle,
                                style = AppTheme.typography.body.regular,
                                color = AppTheme.colors.text.secondary
                            )
                        }
                    }
                }
                Text(
                    text = stringResource(StringResources.ResourceIds.email_label),
                    modifier = Modifier.padding(top = 16.dp),
                    style = AppTheme.typography.label.regular,
                    color = AppTheme.colors.text.secondary
                )
                // The email row is always shown, even when the address is empty. A tap passes the
                // exact string that is shown.
                Text(
                    text = representative.email,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .clickableRipple {
                            onEmailClicked(representative.email)
                        },
                    style = AppTheme.typography.body.regular,
                    color = AppTheme.colors.text.link
                )
                // The property is copied into a local val so the null check below can smart-cast
                // it to a non-null String. Kotlin cannot smart-cast a property that may be
                // declared in another module.
                val phoneNumber = representative.phoneNumber
                // Both null and "" skip the whole phone section, including the divider. For
                // example, a phoneNumber of null leaves the email row as the last item in the
                // modal.
                if (phoneNumber != null && phoneNumber.isNotEmpty()) {
                    // The divider is drawn only when a phone row follows it, so it never sits
                    // below the email on its own.
                    HorizontalDivider(
                        modifier = Modifier.padding(
                            vertical = 16.dp,
                            horizontal = 0.dp
                        ),
                        color = AppTheme.colors.divider
                    )
                    Text(
                        text = stringResource(StringResources.ResourceIds.phone_label),
                        style = AppTheme.typography.label.regular,
                        color = AppTheme.colors.text.secondary
                    )
                    Text(
                        text = phoneNumber,
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .clickableRipple {
                                // The lambda captures the checked local, so the callback always
                                // receives a non-null, non-empty number.
                                onPhoneClicked(phoneNumber)
                            },
                        style = AppTheme.typography.body.regular,
                        color = AppTheme.colors.text.link
                    )
                }
            }
        }
    )
}
