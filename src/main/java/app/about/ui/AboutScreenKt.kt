/*
 * Composes a full-screen about page: a header with back navigation, five tappable rows and a
 * caption pinned to the bottom. The caller supplies every click handler and the caption text, and
 * the screen holds no state of its own. Each row forwards its tap to a callback, and the three
 * social rows share one callback that receives a fixed network value.
 */
package app.about.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.Text
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape7
import designsystem.theme.Icon2
import profile.about.AboutItem
import profile.about.SocialNetwork

@Composable
fun aboutScreen(
    title: String,
    onFirstItemClick: () -> Unit,
    onSecondItemClick: () -> Unit,
    onSocialClick: (SocialNetwork) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The column fills the screen and is inset by the system bars plus a 20dp bottom margin, so
    // the bottom caption stays clear of the navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .systemBarsPadding()
            .padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header title comes from string resources, unlike the caller-supplied title shown at
        // the bottom.
        titleHeader(
            title = stringResource(ResourceIds.aboutHeaderTitle),
            backHandler = BackHandler.Classic(onBackPressed)
        )

        AboutItem(
            text = AnnotatedString(stringResource(ResourceIds.firstItemTitle)),
            icon = Icon2.Internet.instance,
            desc = AnnotatedString(stringResource(ResourceIds.firstItemDescription)),
            onClick = onFirstItemClick
        )
        // Unlike the first row, this one passes no description.
        AboutItem(
            text = AnnotatedString(stringResource(ResourceIds.secondItemTitle)),
            icon = DefaultShape7.instance,
            onClick = onSecondItemClick
        )
        // The social rows pass onClick as a trailing lambda that binds a fixed network, so a
        // single callback serves all three.
        AboutItem(
            text = AnnotatedString(stringResource(ResourceIds.facebookItemTitle)),
            icon = Icon2.FacebookLike.instance
        ) {
            onSocialClick(SocialNetwork.FACEBOOK)
        }
        AboutItem(
            text = AnnotatedString(stringResource(ResourceIds.twitterItemTitle)),
            icon = Icon2.Twitter.instance
        ) {
            onSocialClick(SocialNetwork.TWITTER)
        }
        AboutItem(
            text = AnnotatedString(stringResource(ResourceIds.instagramItemTitle)),
            icon = Icon2.Instagram.instance
        ) {
            onSocialClick(SocialNetwork.INSTAGRAM)
        }

        // The weighted spacer takes whatever height the rows leave over, pushing the caption to
        // the bottom; if no height is left, it gets none.
        Spacer(Modifier.weight(1f))
        // The caption is centered on its own even though the column aligns its children to the
        // start.
        Text(
            modifier = Modifier
                .padding(top = 30.dp)
                .align(Alignment.CenterHorizontally),
            text = title,
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.heading.regular
        )
    }
}
