/*
 * Builds a four-step onboarding flow shown in dark theme, each step a title above an image whose
 * bottom fades out. JalviliaOnBoarding supplies the fixed list of steps and forwards the close and
 * validate callbacks and the starting page to StepperOnboardingStatic. stepperPage lays out one
 * step and tags it with its own tracking name. fadeMask does the fade by blending a gradient into
 * the image's own offscreen layer.
 */
package jalvilia.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import feature.jalvilia.ActivityDetailLoaded
import onboarding.StepperOnboardingPage
import onboarding.StepperOnboardingStatic
import ui.tracking.trackScreen

@Composable
fun JalviliaOnBoarding(
    onCloseClicked: () -> Unit,
    onValidateClicked: () -> Unit,
    modifier: Modifier = Modifier,
    page : Int =0,
) {
    // darkTheme is forced to true, so the flow ignores the system setting and AppTheme colors
    // resolve to their dark values.
    DSTheme(
        darkTheme = true
    ){
        // page is passed through unchanged as initialPage and is not checked against the four
        // pages here.
        StepperOnboardingStatic(
            backgroundBrush = SolidColor(AppTheme.colors.background.primary),
            pages = listOf(
                stepperPage(trackingName = "onboarding_jalvilia_step1", title = ResourceIds.onboarding_step1_title, image = ActivityDetailLoaded.onboardingStep1Image),
                stepperPage(trackingName = "onboarding_jalvilia_step2", title = ResourceIds.onboarding_step2_title, image = ActivityDetailLoaded.onboardingStep2Image),
                stepperPage(trackingName = "onboarding_jalvilia_step3", title = ResourceIds.onboarding_step3_title, image = ActivityDetailLoaded.onboardingStep3Image),
                stepperPage(trackingName = "onboarding_jalvilia_step4", title = ResourceIds.onboarding_step4_title, image = ActivityDetailLoaded.onboardingStep4Image),
            ),
            onCloseClicked = onCloseClicked,
            onValidateClicked = onValidateClicked,
            modifier = modifier,
            initialPage = page
        )
    }


}

/**
 * Each step gets its own trackingName through trackScreen on the column, so steps are tracked
 * under separate names.
 */
@Composable
private fun stepperPage(trackingName : String, @StringRes title : Int, @DrawableRes image : Int) =

    StepperOnboardingPage {
        Column(
            modifier = Modifier.trackScreen(trackingName).fillMaxWidth().fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            text(
                text = stringResource(title),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.title.large,
                modifier = Modifier
                    .padding(
                        horizontal = 20.dp
                    )
            )
            // weight(1f) gives this box all the height left after the title and the 16dp gap, so
            // the image can sit at the bottom of the page.
            Box(
                modifier= Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ){
                // Modifier order matters: padding comes first, so the rounded top corners and the
                // fade apply to the inset image, not to the padded area. FillWidth scales the
                // image to the width and lets its height follow the aspect ratio.
                androidx.compose.foundation.Image(
                    painter = painterResource(image),
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(
                        start = 10.dp,
                        end = 10.dp,
                        bottom = 20.dp
                    ).clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)).fadeMask(),
                    contentDescription = null,
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }

// Fades the bottom of the content out through a gradient mask drawn in an offscreen layer.
private fun Modifier.fadeMask(): Modifier {
    // The offscreen layer is needed because DstIn keeps the pixels already drawn, scaled by the
    // gradient's alpha. Without it, the blend would also erase whatever lies behind the image. The
    // rect covers the whole draw area, so a 500px-tall image keeps its top 400px fully opaque and
    // fades over the last 100px.
    return this.then(
        Modifier
            .graphicsLayer(
                compositingStrategy = CompositingStrategy.Offscreen
            )
            .drawWithContent {
                // 1. Draw original content
                drawContent()

                // 2. Draw gradient mask on top (only transparency matters)
                drawRect(
                    brush = Brush.verticalGradient(
                        0.8f to Color.Black,
                        1f to Color.Transparent
                    ),
                    blendMode = BlendMode.DstIn
                )
            }
    )
}
