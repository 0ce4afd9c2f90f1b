/*
 * Draws a home-screen wallet widget with Glance and picks one of three layouts from the WalletInfo
 * it receives. The data layout shows a title, a remaining count, an icon, a daily progress bar and
 * a bottom row that starts the UpdateWalletInfo callback when tapped. The other two layouts show
 * only a message or only a spinner. The spacing value sets the side padding and is also subtracted
 * when the bar's fill is sized, so the two stay in step.
 */
package hr.vellenex.wallet.widget

import android.annotation.SuppressLint
import android.graphics.drawable.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxHeight
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import designsystem.theme.ThemeTokens
import designsystem.drawables.AppDrawables

/**
 * Applied on both sides as horizontal padding of the outer column, and doubled in the progress
 * fill width, so a new value changes the padding and the fill length together.
 */
private val spacing: Dp = 20.dp

/**
 * Public entry point that hands the state straight to the private Widget, where the WalletInfo
 * subtype chooses the layout.
 */
@Composable
fun WalletWidget(walletInfo: WalletInfo) = Widget(walletInfo)

/**
 * The named lint check is suppressed for this function, whose Text calls are Glance's and not
 * Material's.
 */
@SuppressLint("ComposeMaterialTextUsedDetector")
@Composable
private fun Widget(
    info: WalletInfo,
) {
    // Rounded, filled container for every state. Its bottom padding is 10dp against 20dp at the
    // top, so the refresh row sits nearer the lower edge than the title does to the upper one.
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .cornerRadius(16.dp)
            .background(Color(0xFF2C1868))
            .padding(horizontal = spacing)
            .padding(
                top = spacing,
                bottom = 10.dp,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each branch fills the whole column. Loading is matched by equality and not with is, so
        // it is a single value with no data, while the other two cases carry fields.
        when (info) {
            is WalletInfo.Available -> {
                // Header row: defaultWeight lets the text column take all the width that is left
                // beside the fixed 40dp icon.
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                ) {
                    Column(
                        modifier = GlanceModifier.defaultWeight(),
                    ) {
                        Text(
                            text = info.walletTitle,
                            style = TextStyle(
                                color = ColorProvider(Color.White)
                            ),
                        )
                        Text(
                            text = info.remainingCount.format(),
                            style = TextStyle(
                                color = ColorProvider(Color.White)
                            ),
                        )
                    }
                    Image(
                        provider = ImageProvider(AppDrawables.walletIcon),
                        contentDescription = null,
                        modifier = GlanceModifier
                            .size(40.dp)
                            .cornerRadius(10.dp),
                    )
                }
                // Fixed 20dp gap between the header and the daily section.
                Spacer(GlanceModifier.height(20.dp))

                Column(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Aujourd'hui",
                        modifier = GlanceModifier.padding(bottom = 6.dp),
                        style = TextStyle(
                            color = ColorProvider(Color.White.copy(alpha = 0.7f)),
                        ),
                    )
                    // Track of the bar: full width, 6dp high, in a lighter purple. The inner Box
                    // paints the filled share over it from the left edge.
                    Box(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .cornerRadius(10.dp)
                            .background(Color(0xFF633FD3)),
                    ) {
                        // The filled part of the bar scales with percentRemaining, measured from
                        // the widget width minus the spacing on both sides. For example, a 200dp
                        // wide widget at 0.5 gives (200 - 40) * 0.5 = 80dp.
                        val progressWidth = (LocalSize.current.width - spacing * 2) * info.percentRemaining
                        // fillMaxHeight keeps the fill at the track's 6dp height, and only its
                        // width follows progressWidth.
                        Box(
                            modifier = GlanceModifier
                                .fillMaxHeight()
                                .width(progressWidth)
                                .background(Color.White),
                        ) {}
                    }
                    Text(
                        text = info.dailyRemainingCount.format(),
                        modifier = GlanceModifier.padding(top = 6.dp),
                        style = TextStyle(
                            color = ColorProvider(Color.White.copy(alpha = 0.7f)),
                        ),
                    )
                }

                // Weighted spacer that takes up the column's spare height and pushes the refresh
                // row to the bottom.
                Spacer(GlanceModifier.defaultWeight())
                // The whole row is the tap target, so tapping the timestamp or the icon runs
                // UpdateWalletInfo with an empty parameter set.
                Row(
                    modifier = GlanceModifier
                        .fillMaxWidth()
                        .clickable(actionRunCallback<UpdateWalletInfo>(parameters = actionParametersOf())),
                ) {
                    Text(
                        text = info.lastRefresh,
                        style = TextStyle(
                            color = ColorProvider(Color.White.copy(alpha = 0.7f)),
                        ),
                    )
                    // Pushes the refresh icon to the right edge, after the timestamp.
                    Spacer(GlanceModifier.defaultWeight())
                    // Built as a platform Icon so a tint can be set: red while isRefreshing is
                    // true, otherwise translucent white.
                    val icon = Icon
                        .createWithResource(LocalContext.current, ThemeTokens.Icon2.Switch.drawableId)
                        .setTint(
                            if (info.isRefreshing) {
                                Color.Red.toArgb()
                            } else {
                                // The hex literal is a Long. toInt keeps its low 32 bits, which
                                // form an ARGB colour whose alpha is 0xAA.
                                0xAAFFFFFF.toInt()
                            }
                        )
                    Image(
                        provider = ImageProvider(icon),
                        contentDescription = null,
                        modifier = GlanceModifier.size(16.dp),
                    )
                }
            }
            is WalletInfo.Unavailable -> {
                // Only the message is shown. It is placed top-centre because of the column's
                // CenterHorizontally alignment.
                Text(
                    text = info.message,
                    style = TextStyle(
                        color = ColorProvider(Color.White)
                    ),
                )
            }
            WalletInfo.Loading -> {
                // Fills the padded column so that the spinner is centred in both directions.
                Box(
                    modifier = GlanceModifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
