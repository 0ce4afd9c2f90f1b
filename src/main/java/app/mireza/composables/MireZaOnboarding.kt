/*
 * Draws the Compose screens of a wallet migration flow: an opening onboarding step whose button
 * style depends on a checkbox, a second onboarding step with one button, and a modal that asks the
 * user to confirm cancelling. Each public screen logs its own page name through TrackScreen and
 * passes every user action back to the caller through lambdas. The only state it keeps is the
 * checkbox flag. The private helpers build the illustration from Wallet, a fixed-width card that
 * can carry a chip on its top-end corner, and arrange these cards by rotating and overlapping them
 * with Box or ConstraintLayout.
 */
package app.mireza.composables

import actionsmenu.DSModalWithIcon
import app.checkbox.CgpsCheckBox
import app.resources2.StringResources
import app.text.text
import app.ui.common.dashedBorder
import app.ui.components2.WalletAvatar
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import chip.DSChip
import cta.ButtonSize2
import cta.ButtonStyle
import cta.Cta
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.wallet.WalletType
import onboarding.Onboarding
import onboarding.OnboardingPage
import ui.tracking.TrackScreen

/**
 * A single-page onboarding whose only bottom button is styled Secondary once the checkbox is
 * ticked and Disabled before that; onCtaClick is handed to the button in both cases.
 */
@Composable
fun CurrencyWalletOpenOnboarding(
    onCtaClick: () -> Unit,
    onCgpsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This flag lives in the outer scope because lastPageBottomButtons is built outside the page
    // content lambda, so only state read here can change the button's style; remember keeps it
    // across recompositions, and it starts unticked.
    var isChecked by remember { mutableStateOf(value = false) }

    // Page names differ only by suffix across the three screens, step1 here, step2 and cancel
    // below, so each screen is logged separately.
    TrackScreen(pageName = "personal_wallet_migration_step1")

    Onboarding(
        title = stringResource(StringResources.ResourceIds.migrationTitle),
        pages = listOf(
            OnboardingPage(
                title = stringResource(StringResources.ResourceIds.openStepTitle),
                description = stringResource(StringResources.ResourceIds.openStepDescription),
                content = {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // weight(1f) lets the illustration take all the Column height left after
                        // the checkbox is measured, which pushes the checkbox to the bottom of the
                        // page.
                        WalletTags(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .weight(weight = 1f),
                        )

                        // The checkbox keeps its own state and mirrors it into the flag that enables the CTA.
                        var isCgpsChecked by remember { mutableStateOf(value = false) }

                        // Both flags are written with the same value on every change, so they stay
                        // equal; the link click is forwarded unchanged to the caller.
                        CgpsCheckBox(
                            checked = isCgpsChecked,
                            onCheckedChange = {
                                isCgpsChecked = it
                                isChecked = it
                            },
                            onLinkClicked = onCgpsClick,
                            linkText = stringResource(StringResources.ResourceIds.walletCheckboxTitle),
                            label = stringResource(StringResources.ResourceIds.walletCheckboxDescription),
                            style = AppTheme.typography.title.large,
                        )
                    }
                },
            ),
        ),
        lastPageBottomButtons = listOf(
            Cta(
                title = stringResource(StringResources.ResourceIds.openStepButton),
                type = when (isChecked) {
                    // The when covers both Boolean values, so every state maps to a style: on
                    // first show isChecked is false and the button is Disabled, and after one tick
                    // it becomes Secondary.
                    true -> ButtonStyle.Secondary
                    false -> ButtonStyle.Disabled
                },
                onClick = onCtaClick,
            ),
        ),
        modifier = modifier,
    )
}

/**
 * The second step has an empty content slot, so only the title and description show; its Cta
 * passes no type and so takes Cta's own default style.
 */
@Composable
fun CurrencyWalletMigrationOnboarding(
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit,
) {
    TrackScreen(pageName = "personal_wallet_migration_step2")

    Onboarding(
        title = stringResource(StringResources.ResourceIds.migrationTitle),
        pages = listOf(
            OnboardingPage(
                title = stringResource(StringResources.ResourceIds.migrationStepTitle),
                description = stringResource(StringResources.ResourceIds.migrationStepDescription),
                content = {},
            ),
        ),
        lastPageBottomButtons = listOf(
            Cta(
                title = stringResource(StringResources.ResourceIds.migrationStepButton),
                onClick = onButtonClick,
            ),
        ),
        modifier = modifier,
    )
}

/**
 * A modal with two full-width buttons stacked 8dp apart, the destructive confirm-cancel first and
 * the primary continue second, each forwarding straight to its lambda.
 */
@Composable
fun CancelMigrationModal(
    onCancelClicked: () -> Unit,
    onValidateClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    TrackScreen(pageName = "personal_wallet_migration_cancel")

    DSModalWithIcon(
        title = stringResource(StringResources.ResourceIds.cancelMigrationTitle),
        icon = Icon2.Card.instance,
        modifier = modifier,
        footer = {
            Column(
                verticalArrangement = Arrangement.Absolute.spacedBy(space = 8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                DSButton(
                    text = stringResource(StringResources.ResourceIds.cancelMigrationConfirm),
                    style = ButtonStyle.Destructive,
                    size = ButtonSize2.Large,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onCancelClicked,
                )

                DSButton(
                    text = stringResource(StringResources.ResourceIds.continueMigration),
                    style = ButtonStyle.Primary,
                    size = ButtonSize2.Large,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onValidateClicked,
                )
            }
        },
    )
}

/**
 * Outlines a wallet card: the card is inset 20dp from every edge, so the layout wraps to the card
 * plus 20dp per side, for example 212dp wide for the 172dp card.
 */
@Composable
private fun DashedWallet(modifier: Modifier = Modifier) {
    ConstraintLayout(modifier = modifier) {
        val (container, entry) = createRefs()

        Wallet(
            showTag = false,
            modifier = Modifier.constrainAs(entry) {
                top.linkTo(anchor = parent.top, margin = 20.dp)
                bottom.linkTo(anchor = parent.bottom, margin = 20.dp)
                start.linkTo(anchor = parent.start, margin = 20.dp)
                end.linkTo(anchor = parent.end, margin = 20.dp)
            },
        )

        // The Box is declared after the card, so it is drawn on top of it as a translucent tint at
        // alpha 0.3 with a dashed border; it adds no size of its own.
        Box(
            modifier = Modifier
                .constrainAs(container) {
                    // Using fillToConstraints together with links to all four parent edges makes
                    // the Box exactly the size of the parent; otherwise it would size to its own
                    // empty content.
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .background(
                    color = AppTheme.colors.wallet.border.copy(alpha = 0.3f),
                    shape = AppTheme.shapes.wallet,
                )
                .dashedBorder(
                    color = AppTheme.colors.wallet.border,
                    strokeWidth = 2.dp,
                    cornerRadius = 10.dp,
                )
                .padding(8.dp),
        )
    }
}

/**
 * Places a dashed card at top-start, then centres a tagged card on that card's bottom-end corner,
 * then centres an icon where the dashed card's bottom edge meets the tagged card's start edge.
 */
@Composable
private fun ArchiveToNew(modifier: Modifier = Modifier) {
    ConstraintLayout(modifier = modifier) {
        val (container, entry, icon) = createRefs()

        // Rotating only changes how the card is drawn, not its layout bounds, so the links below
        // still use the unrotated rectangle; with an empty link block the card sits at the
        // parent's top-start.
        DashedWallet(
            modifier = Modifier
                .rotate(degrees = -6f)
                .constrainAs(container) {},
        )

        Wallet(
            showTag = true,
            modifier = Modifier
                .rotate(degrees = 4f)
                .constrainAs(entry) {
                    // Linking top and bottom to the same line centres the card vertically on it,
                    // and start and end to container.end centre it horizontally, so its centre
                    // lands on that corner.
                    top.linkTo(anchor = container.bottom)
                    bottom.linkTo(anchor = container.bottom)
                    start.linkTo(anchor = container.end)
                    end.linkTo(anchor = container.end)
                },
        )

        IconAvatar(
            icon = Icon2.RecurringTransfer.instance,
            modifier = Modifier.constrainAs(icon) {
                // The same centring technique pins the icon on the container's bottom edge at the
                // x position of the tagged card's start.
                top.linkTo(anchor = container.bottom)
                bottom.linkTo(anchor = container.bottom)
                start.linkTo(anchor = entry.start)
                end.linkTo(anchor = entry.start)
            },
            size = IconSize.Large,
            backgroundColor = AppTheme.colors.surface.content,
        )
    }
}

/**
 * The card is a fixed 172dp wide and shows a currency wallet avatar above a one-line label that is
 * cut with an ellipsis; backgroundColor lets a card placed behind another use a different surface
 * colour.
 */
@Composable
private fun Wallet(
    showTag: Boolean,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.surface.background,
) {
    ConstraintLayout(
        modifier = modifier.width(width = 172.dp),
    ) {
        val (tag, container) = createRefs()

        // With an empty link block the column sits at the layout's top-start, so the chip can be
        // placed relative to its corner.
        Column(
            modifier = Modifier
                .constrainAs(container) {}
                .background(color = backgroundColor, shape = AppTheme.shapes.wallet)
                .padding(20.dp)
                .widthIn(min = 140.dp),
            verticalArrangement = Arrangement.Absolute.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            WalletAvatar(
                walletType = WalletType.CURRENCY,
            )

            text(
                text = stringResource(StringResources.ResourceIds.walletCurrencyLabel),
                style = AppTheme.typography.label.medium,
                color = AppTheme.colors.wallet.text,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // The chip is centred on the column's top-end corner by the same paired links, so half of
        // it sits past the card's top and end edges.
        if (showTag) {
            DSChip(
                text = stringResource(StringResources.ResourceIds.walletTagText),
                backgroundColor = AppTheme.colors.surface.content,
                modifier = Modifier.constrainAs(tag) {
                    top.linkTo(anchor = container.top)
                    bottom.linkTo(anchor = container.top)
                    start.linkTo(anchor = container.end)
                    end.linkTo(anchor = container.end)
                },
            )
        }
    }
}

/**
 * Stacks two centred cards that are tilted in opposite directions: the untagged one at -6° on the
 * card colour is drawn first, and the tagged one at 4° is drawn over it.
 */
@Composable
private fun WalletTags(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Wallet(
            showTag = false,
            modifier = Modifier.rotate(degrees = -6f),
            backgroundColor = AppTheme.colors.surface.card,
        )

        Wallet(
            showTag = true,
            modifier = Modifier.rotate(degrees = 4f),
        )
    }
}
