/*
 * Builds a scrollable user profile screen with a header, an optional celebration button and then a
 * list of section titles and information rows. The public renderUserProfileLayout is the entry
 * point: it passes the user to the header and shows confetti whenever an event is present. It adds
 * the button only for Mate users who have an event, and a button click sends both the event and
 * the mate to the caller. The button label depends on the event type and on whether the event's
 * date is today.
 */
package app.profile.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.ConfettiBox
import app.resources2.StringResources
import app.text.text
import app.ui.components2.UserAvatar
import app.ui.sizes.IconSize
import app.userformat.formatFullName
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import mate.detail.UserProfileViewModel
import praise.origin.PraiseOrigin
import util.date.isToday

/**
 * The header fills the width at a fixed 118dp height. showConfetti is forwarded as ConfettiBox's
 * matchContentHeight.
 */
@Composable
private fun showUserProfileHeader(
    displayableUser: DisplayableUser,
    showConfetti: Boolean,
) {
    Box(contentAlignment = Alignment.Center) {
        ConfettiBox(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(118.dp),
                matchContentHeight = showConfetti
            ) {
                // The 32dp top padding pushes the avatar below the top of the confetti area, and
                // the 8dp spacing separates the avatar from the name.
                Column(
                    modifier = Modifier.padding(top = 32.dp),
                    verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    UserAvatar(displayableUser, IconSize.Large)

                  text(
                      text = formatFullName(displayableUser),
                      style = AppTheme.typography.title.large,
                      color = AppTheme.colors.text.primary
                  )
                }
            }
    }

}

/**
 * Picks a string resource from the event type and the today flag. Event types other than the three
 * listed produce no button at all.
 */
@Composable
private fun showCelebrationButton(event: Event, onEventClicked: (Event) -> Unit,) {
    with(event) {
        val isEventToday = date.isToday
        // For example, a BIRTHDAY event dated today gives birthdayToday, and the same event dated
        // any other day gives birthdayOther.
        val renderableTextId = when (type) {
            PraiseOrigin.BIRTHDAY -> {
                if (isEventToday) StringResources.ResourceIds.birthdayToday
                else StringResources.ResourceIds.birthdayOther
            }
            PraiseOrigin.PRO_BIRTHDAY -> {
                if (isEventToday) StringResources.ResourceIds.proBirthdayToday
                else StringResources.ResourceIds.proBirthdayOther
            }
            PraiseOrigin.ONBOARDING -> {
                if (isEventToday) StringResources.ResourceIds.onboardingToday
                else StringResources.ResourceIds.onboardingOther
            }
            else -> null
        }

        // A null id skips the button entirely, so its 16dp top padding also disappears.
        if (renderableTextId != null) {
            DSButton(
                text = stringResource(renderableTextId),
                modifier = Modifier.padding(top = 16.dp),
                style = ButtonStyle.Secondary,
                onClick = { onEventClicked(event) })
        }
    }
}

@Composable
fun renderUserProfileLayout(
    displayableUser: DisplayableUser,
    event: Event?,
    informationItems: List<UserProfileViewModel.ProfileInformationItem>,
    onInformationClicked: (UserProfileViewModel.ProfileInformationItem.Information.InformationType) -> Unit,
    onCelebrationButtonClicked: (Event, mate: Mate) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bottom content padding is the navigation bar inset plus 16dp. A 48dp inset gives 64dp,
    // so the last row scrolls clear of the system bar.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 16.dp
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header is always the first list item, whether or not there is an event.
        item {
            showUserProfileHeader(
                displayableUser = displayableUser,
                showConfetti = event != null,
            )
        }

        // The is-check smart-casts displayableUser to Mate, which lets the callback receive it as
        // a Mate. Non-Mate users get no button even when an event exists.
        if (displayableUser is Mate && event != null) {
            item {
                showCelebrationButton(event = event) { clickedEvent ->
                    onCelebrationButtonClicked(clickedEvent, displayableUser)
                }
            }
        }

        // SectionTitle items render as full-width text with 20dp side padding, and Information
        // items are handed to ProfileInformationItem. Any other item type takes the empty else
        // branch and draws nothing.
        items(informationItems) { informationItem ->
            when (informationItem) {
                is UserProfileViewModel.ProfileInformationItem.SectionTitle -> {
                    text(
                        text = informationItem.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .padding(top = 8.dp, bottom = 5.dp),
                        style = AppTheme.typography.body.medium.regular,
                        color = AppTheme.colors.text.primary
                    )
                }

                is UserProfileViewModel.ProfileInformationItem.Information -> {
                    ProfileInformationItem(
                        item = informationItem,
                        onInformationClicked = onInformationClicked
                    )
                }

                else -> {}
            }
        }
    }
}
