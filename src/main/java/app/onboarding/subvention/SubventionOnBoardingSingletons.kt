/*
 * Builds three onboarding pages for subvention refunds, each a composable lambda that takes a
 * pageHeight. Every page is a column tracked under its own page name, with a title and description
 * from string resources and then an illustration centred between two weighted spacers. Step 1
 * shows a Lottie animation, step 2 a sample refund form and step 3 a stack of sample refund rows.
 * Step 2 reaches its form through switchLambda, which calls welsaViaLambda, and step 3 calls
 * refundRequestLambda, so changing an illustration means editing those helper values.
 */
package app.onboarding.subvention

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.SubventionFormBottomPart
import app.lottie.simpleRepeatedLottieAnimation as OnBoardingAnimation
import app.refunds.BenefitRefundItem
import app.resources.RawResources as ButtonIcons
import app.resources2.StringResources
import app.text.text as TextOnBoarding
import designsystem.compose.utils.NoInteractionOverlay
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import hr.vellenex.core.remotemodels.BenefitRefundRequest
import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.BenefitRefundRuleFrequency
import hr.vellenex.core.remotemodels.BenefitRefundRuleType
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.request.welsavia.WelsaVia.EligibilityState.SubventionRefund
import java.time.OffsetDateTime
import java.time.ZoneOffset
import welsavia.ui.InputValue
import requestresult.ItemAttachmentProvider
import ui.tracking.trackScreen

/**
 * Keeps the page lambdas as vals of one object, so each lambda instance is created once and shared
 * by every caller.
 */
internal object SubventionOnBoardingSingletons {
	// region step1Lambda
	val step1Lambda: @Composable (pageHeight: Int) -> Unit = {
		Column(
			modifier = Modifier.trackScreen(pageName = "onboarding_subvention_step1").padding(horizontal = 20.dp),
			verticalArrangement = Arrangement.spacedBy(16.dp),
			horizontalAlignment = Alignment.Start
		) {
			// The title uses the medium headline style and the description below it the regular
			// body style; steps 2 and 3 repeat this pair with their own string ids.
			TextOnBoarding(
				text = stringResource(StringResources.ResourceIds.onboarding_subvention_step1_title),
				color = AppTheme.colors.content.primary,
				style = AppTheme.typography.headline.medium
			)

			TextOnBoarding(
				text = stringResource(StringResources.ResourceIds.onboarding_subvention_step1_description),
				color = AppTheme.colors.content.primary,
				style = AppTheme.typography.body.medium.regular
			)

			// Both spacers carry weight 1f, so the height left after the texts and the
			// illustration is split evenly and the illustration sits midway in it; dropping one
			// spacer would push the illustration to the top or the bottom.
			Spacer(modifier = Modifier.weight(1f))
			// Spans the full width and plays the animation resource held in ButtonIcons.animation.
			OnBoardingAnimation(
				modifier = Modifier
					.fillMaxWidth(),
				resourcePath = ButtonIcons.animation
			)
			Spacer(modifier = Modifier.weight(1f))
		}
	}
	// endregion

	// region welsaViaLambda
	val welsaViaLambda: @Composable () -> Unit = {
		SubventionFormBottomPart(
			form = SubventionRefund(
				description = stringResource(StringResources.ResourceIds.onboarding_subvention_sample_refund_description),
				amount = InputValue("", PriceWithCents(1999, Currency.default())),
				null,
				descriptionMaxLength = Int.MAX_VALUE,
				null,
				null,
				null,
				attachments = ItemAttachmentProvider.refundAttachments(),
				rules = emptyList(),
				null,
				selectedWallet = Wallet()
			),
			formActions = KeyboardActions(),
			onDescriptionChanged = {},
			onAmountChanged = {},
			onRefundDestinationClicked = {},
			onAttachmentClicked = {},
			modifier = Modifier
				.background(AppTheme.colors.surface.primary, AppTheme.shapes.medium)
				.padding(20.dp)
				.clickable(enabled = false, onClick = {})
		)
	}
	// endregion

	// region switchLambda
	val switchLambda: @Composable () -> Unit = {
		DSTheme(darkTheme = false, content = welsaViaLambda)
	}
	// endregion

	// region step2Lambda
	val step2Lambda: @Composable (pageHeight: Int) -> Unit = {
		Column(
			modifier = Modifier.trackScreen(pageName = "onboarding_subvention_step2").padding(horizontal = 20.dp),
			verticalArrangement = Arrangement.spacedBy(16.dp),
			horizontalAlignment = Alignment.Start
		) {
			// Same title and description pair as step 1, read from the step 2 strings.
			TextOnBoarding(
				text = stringResource(StringResources.ResourceIds.onboarding_subvention_step2_title),
				color = AppTheme.colors.content.primary,
				style = AppTheme.typography.headline.medium
			)

			TextOnBoarding(
				text = stringResource(StringResources.ResourceIds.onboarding_subvention_step2_description),
				color = AppTheme.colors.content.primary,
				style = AppTheme.typography.body.medium.regular
			)

			// Same weighted spacer pair as step 1, here centring the sample form.
			Spacer(modifier = Modifier.weight(1f))
			// The form goes through switchLambda, which draws welsaViaLambda with darkTheme =
			// false, and then through NoInteractionOverlay; the form also has clickable(enabled =
			// false) and every callback is an empty lambda, so touching the preview changes
			// nothing.
			NoInteractionOverlay(content = switchLambda)
			Spacer(modifier = Modifier.weight(1f))
		}
	}
	// endregion

	// region refundRequestLambda
	val refundRequestLambda: @Composable () -> Unit = {
		Column(
			modifier = Modifier
				.wrapContentHeight(),
			verticalArrangement = Arrangement.spacedBy(8.dp),
			horizontalAlignment = Alignment.Start
		) {
			// The first and last rows pass request = null over a translucent horizontal gradient,
			// so they frame the single filled row in the middle.
			BenefitRefundItem(
				request = null,
				modifier = Modifier.background(Brush.horizontalGradient(listOf(Color(0x4DF6F6F8), Color(0x4DEEEDF1))), AppTheme.shapes.large)
			)

			// This is the one filled sample row, shown as an accepted request. Its creation time
			// is fixed, so the row looks the same on every run. requested and refunded are both 1999
			// cents, which is 19.99 in the default currency, and validated is null.
			BenefitRefundItem(
				modifier = Modifier.background(AppTheme.colors.surface.primary, AppTheme.shapes.large),
				request = BenefitRefundRequest(
					id = "",
					message = stringResource(StringResources.ResourceIds.onboarding_subvention_sample_refund_description),
					status = BenefitRefundRequest.Status.ACCEPTED,
					createdAt = OffsetDateTime.of(2022, 8, 4, 0, 0, 0, 0, ZoneOffset.UTC),
					amounts = BenefitRefundRequest.Amounts(
						requested = PriceWithCents(1999, Currency.default()),
						validated = null,
						refunded = PriceWithCents(1999, Currency.default())
					),
					attachments = emptyList(),
					refundRule = BenefitRefundRule(
						"",
						"",
						BenefitRefundRuleType.SUBVENTION,
						null,
						null,
						null,
						BenefitRefundRuleFrequency.UNKNOWN
					)
				),
				onClick = {}
			)

			// Matches the first placeholder row, so the filled row has the same framing above and
			// below.
			BenefitRefundItem(
				request = null,
				modifier = Modifier.background(Brush.horizontalGradient(listOf(Color(0x4DF6F6F8), Color(0x4DEEEDF1))), AppTheme.shapes.large)
			)
		}
	}
	// endregion

	// region step3Lambda
	val step3Lambda: @Composable (pageHeight: Int) -> Unit = {
		Column(
			modifier = Modifier.trackScreen(pageName = "onboarding_subvention_step3").padding(horizontal = 20.dp),
			verticalArrangement = Arrangement.spacedBy(16.dp),
			horizontalAlignment = Alignment.Start
		) {
			// Step 3 text pair, with the same styles as steps 1 and 2.
			TextOnBoarding(
				text = stringResource(StringResources.ResourceIds.onboarding_subvention_step3_title),
				color = AppTheme.colors.content.primary,
				style = AppTheme.typography.headline.medium
			)

			TextOnBoarding(
				text = stringResource(StringResources.ResourceIds.onboarding_subvention_step3_description),
				color = AppTheme.colors.content.primary,
				style = AppTheme.typography.body.medium.regular
			)

			Spacer(modifier = Modifier.weight(1f))

			// Draws the rows with darkTheme = false, as switchLambda does for the form in step 2.
			DSTheme(darkTheme = false, content = refundRequestLambda)

			// Closes the weighted pair, so the rows stay centred in the space left below the
			// texts.
			Spacer(modifier = Modifier.weight(1f))
		}
	}
	// endregion
}
