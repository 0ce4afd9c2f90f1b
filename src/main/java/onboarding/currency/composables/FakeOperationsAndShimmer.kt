/*
 * Renders a tappless sample list of operations and a placeholder row for loading states.
 * currencyFakeOperations builds three sample operations from string and drawable resources, so it
 * must run during composition. FakeOperations turns each one into a display item through
 * OperationDetailsMapper, then draws it with walletWidgetItem. Every callback is wired to the
 * no-op objects, so nothing responds to touch. ShimmerOperation draws faded grey blocks laid out
 * like an operation row; it has no animation of its own.
 */
package onboarding.currency.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.remote.mapping.CreditSource
import app.remote.mapping.PaymentMethod
import app.remote.mapping.ProductCategory
import designsystem.drawables.AppDrawables as DrawableRes2
import app.resources2.StringResources
import app.util.DateFormatProvider
import app.util.TimeSource
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationIcon
import hr.vellenex.core.remotemodels.OperationTransaction
import hr.vellenex.core.remotemodels.PriceWithCents
import operation.view.OperationDetailsMapper
import wallet.composables.WalletActionListener
import wallet.composables.WalletWidgetItem as walletWidgetItem
import java.time.OffsetDateTime
import java.util.Locale

@Composable
fun FakeOperations(
    operations: List<Operation>,
    modifier: Modifier = Modifier,
) {
    // The context supplies the resources the mapper needs to build labels.
    val context = LocalContext.current

    // remember has no keys, so the mapping runs once on first composition. A different operations
    // list passed later is ignored until this composable leaves composition. The locale is also
    // read only at that moment.
    val mapped = remember {
        val converter = OperationDetailsMapper(
            resources = context.resources,
            dateFormatProvider = DateFormatProvider.create(Locale.getDefault()),
            khronos = TimeSource.SystemTimeSource,
        )
        // Maps one to one and keeps input order, so items appear in the order given.
        operations.map(converter::convert)
    }

    // The disabled clickable takes no click action. The background is drawn with the card shape
    // before clip, so it does not depend on the clip. The clip then trims the children to the same
    // card shape.
    Column(
        modifier = modifier
            .clickable(enabled = false, onClick = NoOpAction)
            .background(
                color = AppTheme.colors.background.subtle,
                shape = AppTheme.shapes.card
            )
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(AppTheme.shapes.card),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every row gets no-op listeners, so taps, spend and detail actions all do nothing.
        mapped.forEach { item ->
            walletWidgetItem(
                item = item,
                walletItemOnClickedListener = WalletActionListener.NoOp,
                onSpendClick = NoOpTextAction,
                onDetailClick = NoOpWalletAction,
            )
        }
    }
}

@Composable
fun ShimmerOperation(
    modifier: Modifier = Modifier
) {
    // The 0.3 alpha fades the whole row, including every block below, on top of the subtle
    // background colour.
    Row(
        modifier = modifier
            .padding(20.dp)
            .alpha(0.3f),
        horizontalArrangement = Arrangement.spacedBy(17.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 56dp square icon placeholder; RoundedCornerShape(40) rounds each corner by 40 percent of
        // the size.
        Box(
            modifier = Modifier
                .requiredSize(56.dp)
                .background(
                    color = AppTheme.colors.background.subtle,
                    shape = RoundedCornerShape(40)
                )
        )

        // Two bars stand in for the title and subtitle lines: 115x12dp and 61x8dp, 12dp apart.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .requiredSize(
                        width = 115.dp,
                        height = 12.dp
                    )
                    .background(
                        color = AppTheme.colors.background.subtle,
                        shape = AppTheme.shapes.placeholder
                    )
            )
            Box(
                modifier = Modifier
                    .requiredSize(
                        width = 61.dp,
                        height = 8.dp
                    )
                    .background(
                        color = AppTheme.colors.background.subtle,
                        shape = AppTheme.shapes.placeholder
                    )
            )
        }

        // weight comes from RowScope; it takes all leftover width, which pushes the amount bar to
        // the row's end.
        Spacer(Modifier.weight(1f))

        // Amount placeholder, sized like a short price label.
        Box(
            modifier = Modifier
                .requiredSize(
                    width = 53.dp,
                    height = 12.dp
                )
                .background(
                    color = AppTheme.colors.background.subtle,
                    shape = AppTheme.shapes.placeholder
                )
        )
    }
}

@Composable
fun currencyFakeOperations(): List<Operation> {
    // The fixed timestamps keep the sample list identical on every run. Each amount
    // equals its single transaction amount.
    val operation = Operation(
        creationDate = OffsetDateTime.parse("2021-09-14T14:00:00.000+02:00"),
        name = "Apple.com",
        largeIcon = OperationIcon(
            category = ProductCategory.SHOPPING,
            iconUrl = null,
        ),
        transactions = listOf(
            OperationTransaction(
                amount = PriceWithCents(
                    cents = -2500,
                    currency = Currency.default(),
                ),
                type = CreditSource.ORIGIN,
                paymentMethod = PaymentMethod.CURRENCY_WALLET,
            ),
        ),
        smallIcon = OperationIcon(category = ProductCategory.CURRENCY, iconUrl = null),
        amount = PriceWithCents(-2500, Currency.default()),
        paymentMethod = PaymentMethod.CURRENCY_WALLET,
    )

    // No smallIcon or operation-level paymentMethod is passed, so the constructor defaults apply.
    // The null category leaves the icon to the URL.
    val secondOperation = Operation(
        creationDate = OffsetDateTime.parse("2021-09-11T14:00:00.000+02:00"),
        name = stringResource(StringResources.ResourceIds.fake_operation_transfer_title),
        largeIcon = OperationIcon(
            category = null,
            iconUrl = "android.resource://${
                LocalContext.current.resources.getResourcePackageName(
                    DrawableRes2.wire_transfer_icon
                )
            }/${DrawableRes2.wire_transfer_icon}",
        ),
        transactions = listOf(
            OperationTransaction(
                amount = PriceWithCents(
                    cents = -500,
                    currency = Currency.default(),
                ),
                type = CreditSource.ORIGIN,
                paymentMethod = PaymentMethod.WIRE_TRANSFER,
            ),
        ),
        amount = PriceWithCents(-500, Currency.default()),
    )

    // A positive amount, 4205 cents or 42.05, unlike the two debits above.
    val thirdOperation = Operation(
        creationDate = OffsetDateTime.parse("2021-08-30T14:00:00.000+02:00"),
        name = "Navigo",
        message = stringResource(StringResources.ResourceIds.fake_operation_mobility_description),
        largeIcon = OperationIcon(
            category = ProductCategory.INVOICE,
            iconUrl = null,
        ),
        transactions = listOf(
            OperationTransaction(
                amount = PriceWithCents(
                    cents = 4205,
                    currency = Currency.default(),
                ),
                type = CreditSource.ORIGIN,
                paymentMethod = PaymentMethod.MOBILITY_WALLET,
            ),
        ),
        amount = PriceWithCents(4205, Currency.default()),
        paymentMethod = PaymentMethod.CURRENCY_WALLET,
    )

    // Listed newest first, by creationDate.
    return listOf(operation, secondOperation, thirdOperation)
}
