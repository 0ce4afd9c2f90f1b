/*
 * Three onboarding step screens are built as composable lambdas, each a padded, tracked column
 * holding a title, body text and a visual centred in the leftover height by two weighted spacers.
 * Steps 1 and 2 show a looping Lottie animation. Step 3 instead shows blackContent, a card pair in
 * the black colour, wrapped in DSTheme. The Int argument each step lambda takes is never read.
 */
package app.onboarding.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.card.ui.BothCards
import app.common.buildBoldText
import app.lottie.simpleRepeatedLottieAnimation
import app.payment.card.CardColor
import app.resources.RawResources as ButtonIcons
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import ui.tracking.trackScreen

/**
 * The screen-tracking modifier comes before padding, so it applies to the whole column, not just
 * the padded inner area.
 */
internal val step1Content: @Composable (Int) -> Unit = {
    Column(
        modifier = Modifier
            .trackScreen("onboarding_mv_step1")
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        text(
            text = stringResource(StringResources.ResourceIds.mealVoucherStep1Title),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.large,
        )
        // Kotlin accepts the positional Part2 after the named arguments only if fullText and
        // boldStyle are buildBoldText's first two parameters, so Part2 fills the third.
        text(
            text = buildBoldText(
                fullText = stringResource(StringResources.ResourceIds.mealVoucherStep1Part1),
                boldStyle = AppTheme.typography.body.medium.bold,
                stringResource(StringResources.ResourceIds.mealVoucherStep1Part2),
            ),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular,
        )
        // This spacer and the one after the animation get equal weight and split the remaining
        // height evenly. The spacedBy 16dp gap still applies around each spacer.
        Spacer(Modifier.weight(1f))
        simpleRepeatedLottieAnimation(
            resourcePath = ButtonIcons.step1,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.weight(1f))
    }
}

internal val step2Content: @Composable (Int) -> Unit = {
    Column(
        modifier = Modifier
            .trackScreen("onboarding_mv_step2")
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        text(
            text = stringResource(StringResources.ResourceIds.mealVoucherStep2Title),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.large,
        )
        text(
            text = stringResource(StringResources.ResourceIds.mealVoucherStep2Text),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular,
        )
        // Same centring as step 1: the two weight-1 spacers leave the animation midway in the free
        // height.
        Spacer(Modifier.weight(1f))
        simpleRepeatedLottieAnimation(
            resourcePath = ButtonIcons.step2,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Unlike the step lambdas this takes no Int, matching the () -> Unit shape that DSTheme's content
 * parameter receives in step 3.
 */
internal val blackContent: @Composable () -> Unit = {
    BothCards(
        almetixCardDesign = CardColor.BLACK,
    )
}

internal val step3Content: @Composable (Int) -> Unit = {
    Column(
        modifier = Modifier
            .trackScreen("onboarding_mv_step3")
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        text(
            text = stringResource(StringResources.ResourceIds.mealVoucherStep3Title),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.title.large,
        )
        // Two trailing positional strings here, against one in step 1, mean buildBoldText's third
        // parameter must be a vararg.
        text(
            text = buildBoldText(
                fullText = stringResource(StringResources.ResourceIds.mealVoucherStep3Part1),
                boldStyle = AppTheme.typography.body.medium.bold,
                stringResource(StringResources.ResourceIds.mealVoucherStep3Part2),
                stringResource(StringResources.ResourceIds.mealVoucherStep3Part3),
            ),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular,
        )
        Spacer(Modifier.weight(1f))
        // The card pair takes the slot used by the animation in the other steps, between the two
        // weighted spacers.
        DSTheme(false, content = blackContent)
        Spacer(Modifier.weight(1f))
    }
}
