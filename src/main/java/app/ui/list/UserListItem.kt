package app.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.ui.components2.UserAvatar
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import app.userformat.formatFullName
import app.userformat.formatJobTitle
import compose.list.DefaultListItem
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape2
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import hr.vellenex.widget.helper.interfaces.NullUserInfo

/**
 * One size shared by both the icon and avatar variants, so switching useIcon never changes the row
 * height.
 */
private val defaultSize = IconSize.Large

/**
 * Displays a user list item showcasing primary and secondary details.
 *
 * @param displayableUser User information used to render this item.
 * @param modifier Optional modifier applied to the root composable.
 * @param showDetail Determines whether the user's detail leads the headline and the job title is shown as supporting text.
 * @param useIcon Switches between icon and avatar representations.
 * @param avatarContent Custom avatar composable override.
 * @param trailingContent Composable rendered in the trailing slot.
 */
@Composable
fun UserListItem(
    displayableUser: DisplayableUser,
    modifier: Modifier = Modifier,
    showDetail: Boolean = true,
    useIcon: Boolean = false,
    avatarContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // A blank detail counts as missing, so the headline falls back to the full name with no
    // dangling separator.
    val detail = displayableUser.getDetail()?.takeIf(String::isNotBlank)
    val jobTitle = displayableUser.formatJobTitle()
    // A placeholder user shows the loading state and drops the trailing content.
    val isNullUser = displayableUser is NullUserInfo
    // With a detail the headline reads "detail ・ full name", with the name in the secondary
    // colour. Otherwise it is just the full name.
    val headline = buildAnnotatedString {
        if (showDetail && detail != null) append(detail) else append(displayableUser.formatFullName())
        if (showDetail && detail != null) {
            withStyle(style = SpanStyle(AppTheme.colors.content.secondary)) {
                append(" ・ ")
                append(displayableUser.formatFullName())
            }
        }
    }
    // The job title appears only alongside the detail layout. A null title leaves no supporting
    // line.
    val supporting = if (showDetail && jobTitle != null) {
        buildAnnotatedString {
            append(jobTitle)
        }
    } else {
        null
    }

    // useIcon is passed by position, so it must stay in the fourth parameter slot of
    // DefaultListItem.
    DefaultListItem(
        title = headline,
        modifier = modifier,
        subtitle = supporting,
        useIcon,
        loading = isNullUser,
        leading = {
            if (useIcon) {
                // Icon mode ignores the user and shows a fixed shape icon.
                IconAvatar(
                    DefaultShape2,
                    size = defaultSize,
                    backgroundColor = AppTheme.colors.background.neutral,
                    tint = AppTheme.colors.content.icon,
                    badge = avatarContent,
                )
            } else {
                UserAvatar(
                    user = displayableUser,
                    size = defaultSize,
                    badge = avatarContent
                )
            }
        },
        trailing = if (isNullUser) null else trailingContent,
    )
}
