/*
 * Holds ready-made composable lambdas for a help center list: two section headers and a footer
 * shaped for a lazy list's item scope, and a preview that fills HelpCenterList with sample data.
 * The headers resolve a string resource during composition and pass it to showSectionTitle, while
 * the footer only calls showNotice. The preview draws on the theme's primary background and
 * supplies two open requests, two closed requests and an info block.
 */
package helpcenter

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.StringResources
import designsystem.compose.utils.LoremIpsum
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import androidx.compose.ui.res.stringResource

object HelpCenterListComposables {

    /**
     * Header for the in-progress section; the LazyItemScope receiver lets it be passed directly as
     * a lazy list item's content.
     */
    val headerOne: @Composable
    LazyItemScope.() -> Unit = {
        val title = stringResource(id = StringResources.help_center_in_progress_title)
        showSectionTitle(title)
    }

    /**
     * Same shape as headerOne, but for the resolved section title.
     */
    val headerTwo: @Composable
    LazyItemScope.() -> Unit = {
        val title = stringResource(id = StringResources.help_center_resolved_title)
        showSectionTitle(title)
    }

    /**
     * Has no title of its own; all of its content comes from showNotice.
     */
    val footer: @Composable
    LazyItemScope.() -> Unit = {
        showNotice()
    }

    /**
     * The sample items cover an in-progress item with no unread messages, an item awaiting user
     * input with one unread message, and two resolved items that carry a lock badge.
     */
    val preview: @Composable
    () -> Unit = {
        val modifier = Modifier
            .background(AppTheme.colors.background.primary)
        HelpCenterList(
            openRequests = listOf(
                HelpCenterListItem(
                    subject = "Support call",
                    description = "Inbound call - 6 minutes, 34 seconds",
                    icon = Icon2.Phone,
                    badgeIcon = null,
                    status = ItemStatus.IN_PROGRESS,
                    time = "Just now",
                    unreadCount = 0
                ),

                HelpCenterListItem(
                    subject = "Code PIN",
                    description = LoremIpsum.paragraphs(count = 1),
                    icon = Icon2.Help,
                    badgeIcon = null,
                    status = ItemStatus.AWAITING_USER_INPUT,
                    time = "2 min",
                    unreadCount = 1
                )
            ),

            closedRequests = listOf(
                HelpCenterListItem(
                    subject = "Payment problem",
                    description = "This request was marked as resolved and closed by the support team on 28/05/2023.",
                    icon = Icon2.Mail,
                    badgeIcon = Icon2.Lock,
                    status = ItemStatus.RESOLVED,
                    time = "3 weeks ago",
                    unreadCount = 0
                ),

                HelpCenterListItem(
                    subject = "Blocked card",
                    description = "This request was marked as resolved and closed by the support team on 28/05/2023.",
                    icon = Icon2.Help,
                    badgeIcon = Icon2.Lock,
                    status = ItemStatus.RESOLVED,
                    time = "2 months ago",
                    unreadCount = 0
                )
            ),

            additionalInfo = HelpCenterAdditionalInfo(
                icon = Icon2.Information,
                title = "We need more information",
                message = "One or more of your help request(s) requires your input in order to progress."
            ),

            modifier = modifier
        )
    }
}
