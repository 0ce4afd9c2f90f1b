/*
 * Renders an operation's detail block in Compose as a column of bordered sections, followed by an
 * optional note with an error title and an action button. OperationDetailInfo walks
 * params.sections and draws each one with showSection. A section can show gauge or single-item
 * content above rows of properties, with dividers between them. showItem draws each row as a name
 * and a right-aligned value, plus an optional small avatar from showTransactionIcon. Clicks on the
 * action button go back to the caller through onCtaClicked. The only state held here is a
 * remembered icon lookup.
 */
package operation.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.Text as DsText
import app.ui.components2.UserAvatar
import app.ui.components2.WalletAvatar
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import cta.AvatarButton
import cta.ButtonSize
import cta.ButtonVariant
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.OperationTag

@Composable
fun OperationDetailInfo(
	params: OperationDetailInfoParams,
	modifier: Modifier = Modifier,
	onCtaClicked: (OperationTag.Cta) -> Unit
) {
	// With no sections and no note, nothing is emitted, so the caller's modifier leaves no empty
	// space or padding on screen.
	if (params.sections.isEmpty() && params.additionalInfo == null) return

	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
		horizontalAlignment = Alignment.Start
	) {
		for (section in params.sections)
			section.showSection()

		params.additionalInfo?.let {
			// The note gets its own 16/12 dp padding here, while the caller's modifier applies
			// only to the outer column.
			showAdditional(
				showErrorTitle = params.showErrorTitle,
				additionalInfo = it,
				cta = params.cta,
				modifier = Modifier.Companion.padding(horizontal = 16.dp, vertical = 12.dp),
				onCtaClicked = onCtaClicked
			)
		}
	}
}

@Composable
private fun showAdditional(
	showErrorTitle: Boolean,
	additionalInfo: String,
	cta: OperationTag.Cta?,
	modifier: Modifier = Modifier,
	onCtaClicked: (OperationTag.Cta) -> Unit
) {
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
		horizontalAlignment = Alignment.Start
	) {
		// Only the title depends on showErrorTitle; the note text below is drawn whenever
		// additionalInfo is non-null.
		if (showErrorTitle) {
			DsText(
				text = stringResource(StringResources.operation_error_title),
				color = AppTheme.colors.text.primary,
				style = AppTheme.typography.title.small
			)
		}

		DsText(
			text = additionalInfo,
			color = AppTheme.colors.text.secondary,
			style = AppTheme.typography.body.medium.regular,
		)

		cta?.let {
			val resources = LocalContext.current.resources
			// Unknown icon names fall back to the gear icon
			val icon = remember(it.icon.name, resources) { Icon2.fromName(it.icon.name, resources) ?: Icon2.Gear }
			// Info and Unknown both map to the default variant, so only Error and Warning get
			// their own button styling.
			val buttonType = when (it.criticality) {
				OperationTag.Cta.CtaCriticality.Error -> ButtonVariant.Critical
				OperationTag.Cta.CtaCriticality.Info -> ButtonVariant.Default
				OperationTag.Cta.CtaCriticality.Warning -> ButtonVariant.Warning
				OperationTag.Cta.CtaCriticality.Unknown -> ButtonVariant.Default
			}
			AvatarButton(
				text = it.label,
				icon = icon,
				onClick = { onCtaClicked(it) },
				variant = buttonType,
				size = ButtonSize.Large
			)
		}
	}
}

@Composable
private fun DetailSection.showSection(
	modifier: Modifier = Modifier
) {
	val shape = AppTheme.shapes.medium
	Column(
		modifier = modifier
			.fillMaxWidth()
			.let {
				// Background comes before border and padding in the chain, so the highlight fills
				// the whole rounded shape, including the 16 dp horizontal inset.
				when (highlighted) {
					true -> it.background(color = AppTheme.colors.surface.highlight, shape = shape)
					false -> it
				}
			}
			.border(
				width = 1.dp,
				color = AppTheme.colors.border.outline,
				shape = shape
			).padding(horizontal = 16.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		// Copying content into a local lets the when smart-cast it; null content means the section
		// shows only property rows.
		when (val c = content) {
			is SectionContent.GaugeItems -> {
				Column(
					modifier = Modifier.padding(vertical = 14.dp),
					verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
					horizontalAlignment = Alignment.Start
				) {
					DsText(
						text = c.title,
						color = AppTheme.colors.text.secondary,
						style = AppTheme.typography.body.medium.regular
					)

					OperationDetailGauge(gaugeParams = c.items)
				}
			}

			is SectionContent.SingleItem -> {
				showItem(
					property = c.property,
					modifier = Modifier.padding(vertical = 14.dp)
				)
			}

			null -> {}
		}

		properties.forEachIndexed { idx, prop ->
			// Divider between rows, and above the first row when content precedes it
			if (idx != 0 || content != null)
				HorizontalDivider(color = AppTheme.colors.border.divider)

			showItem(
				property = prop,
				modifier = Modifier.padding(vertical = 14.dp)
			)
		}
	}
}

@Composable
private fun showItem(
	property: OperationDetailProperty,
	modifier: Modifier = Modifier
) {
	Row(
		modifier = modifier,
		horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp),
		verticalAlignment = Alignment.CenterVertically
	) {
		// The name is capped at 150 dp and ellipsized, and the value column takes the rest of the
		// width through weight(1f).
		DsText(
			text = property.name,
			modifier = Modifier.widthIn(max = 150.dp),
			color = AppTheme.colors.text.secondary,
			style = AppTheme.typography.body.medium.regular,
			overflow = TextOverflow.Ellipsis,
		)

		Column(
			modifier = Modifier.weight(1f),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.End
		) {
			Row(
				horizontalArrangement = Arrangement.Absolute.spacedBy(8.dp, Alignment.End),
				verticalAlignment = Alignment.CenterVertically
			) {
				// Weighting the value inside the inner row keeps the trailing icon at full size
				// while long values wrap, right-aligned, beside it.
				DsText(
					text = property.value,
					modifier = Modifier.weight(1f),
					textAlign = TextAlign.End,
					color = AppTheme.colors.text.primary,
					style = AppTheme.typography.body.medium.regular,
				)

				property.icon?.let { showTransactionIcon(it) }
			}
		}
	}
}

@Composable
private fun showTransactionIcon(target: TransferTarget) =
	when (target) {
		is TransferTarget.Wallet -> WalletAvatar(walletType = target.walletType, avatarSize = IconSize.Micro)
		is TransferTarget.User -> UserAvatar(user = target.user, size = IconSize.Micro)
		// Cashback and Donation use themed background and tint colors, while Card and WireTransfer
		// keep the IconAvatar defaults.
		TransferTarget.Cashback -> IconAvatar(
			icon = Icon2.Cashback,
			size = IconSize.Micro,
			backgroundColor = AppTheme.colors.avatar.cashback.background,
			tint = AppTheme.colors.avatar.cashback.icon,
		)

		TransferTarget.Card -> IconAvatar(
			icon = Icon2.Card,
			size = IconSize.Micro
		)

		TransferTarget.Donation -> IconAvatar(
			icon = Icon2.Donation,
			size = IconSize.Micro,
			backgroundColor = AppTheme.colors.avatar.donation.background,
			tint = AppTheme.colors.avatar.donation.icon
		)

		TransferTarget.WireTransfer -> IconAvatar(
			icon = Icon2.Bank,
			size = IconSize.Micro
		)

		else -> {}
	}
