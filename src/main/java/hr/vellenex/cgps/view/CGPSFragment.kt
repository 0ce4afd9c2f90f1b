/*
 * Renders the CGPS consent screen in Compose and reports the user's decision back to the host
 * activity. The fragment resolves a CGPSViewModel through Koin with the CgpsType from its
 * arguments and draws only while the view state is Loaded. It wires the accept button to
 * acceptCGPS and the checkbox link to opening the loaded URL. It watches the state so that
 * Accepted or Rejected becomes a fragment result under the key the activity listens for. The
 * top-level composables split the screen into a scrolling feature list and an acceptance card
 * pinned over its bottom edge.
 */
package hr.vellenex.cgps.view

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.common.openInBrowser
import hr.vellenex.core.remotemodels.cgps.CgpsType
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.checkbox.CgpsCheckBox
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import compose.list.DefaultListItem
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape1
import designsystem.theme.Icon2

class CGPSFragment : ScaffoldFragment() {

    /**
     * Koin receives the CgpsType read from the arguments set in newInstance; if the key does not
     * match, the parameter is null.
     */
    private val viewModel: CGPSViewModel by viewModel { parametersOf(arguments?.getParcelable<CgpsType>("cgps_type_extra")) }

    companion object {
        /* region FragmentResult.* */

        fun newInstance(cgpsType: CgpsType) = CGPSFragment().apply {
            arguments = bundleOf(
                "cgps_type_extra" to cgpsType
            )
        }

        /* endregion */
    }

    /* region ScaffoldFragment.* */

    @Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        // Both callbacks are passed down to the acceptance card: the accept click goes straight to
        // the view model, while the link click needs the fragment's context to open a browser.
        showScreen(
            viewModel = viewModel,
            onAcceptClick = viewModel::acceptCGPS,
            onCheckClick = ::onCGPSLinkClick
        )
    }

    /* endregion */


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Observe ViewModels stateFlow */
        viewModel.state.collectOnLifecycle {
            // Both terminal states are sent under the request key the host activity registered,
            // and the activity then sets its result and finishes; Loading and Loaded are ignored
            // here because the composable screen handles them. A StateFlow replays its current
            // value, so a Rejected state set while the view model was created is still delivered.
            when (it) {
                CGPSViewModel.ViewState.Rejected -> setFragmentResult(
                    "cgps_result_request_key",
                    bundleOf("cgps_result" to false)
                )
                CGPSViewModel.ViewState.Accepted -> setFragmentResult(
                    "cgps_result_request_key",
                    bundleOf("cgps_result" to true)
                )
                else -> {}
            }
        }

        /* Open the screen. */
        openScreen(viewModel, this)
    }

    /* region FragmentOnClickListeners.* */

    private fun onCGPSLinkClick() {
        // The link is only known once the state is Loaded; in any other state the URL passed on is
        // null.
        val buttonUrl = when (val state = viewModel.state.value) {
            is CGPSViewModel.ViewState.Loaded -> state.url
            else -> null
        }

        buttonUrl.openInBrowser(requireContext())
    }

    /* endregion */
}

/**
 * Small tinted mark drawn as the badge on the avatars of unavailable features.
 */
@Composable
internal fun badgeNotAvailable() {
    Image(
        painter = DefaultShape1.painter(),
        contentDescription = null,
        modifier = Modifier
            .size(14.dp)
            .padding(1.dp),
        colorFilter = ColorFilter.tint(color = AppTheme.colors.content.secondary)
    )
}

/**
 * Card pinned at the bottom of the screen, holding a checkbox whose link calls onCheckClick and an
 * accept button whose style follows the checkbox.
 */
@Composable
internal fun cgpsCardAcceptation(onCheckClick: () -> Unit, onAcceptClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(3.dp, RoundedCornerShape(10.dp))
            .background(
                color = AppTheme.colors.surface.card,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 20.dp)
            .padding(start = 0.dp, top = 20.dp, end = 0.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // rememberSaveable keeps the tick across configuration changes, so a rotated screen keeps
        // the button style it had.
        val checked = rememberSaveable { mutableStateOf(false) }
        CgpsCheckBox(
            checked = checked.isChecked,
            onCheckedChange = { checked.updateChecked(it) },
            onLinkClicked = onCheckClick,
            modifier = Modifier.fillMaxWidth(),
            style = AppTheme.typography.headline.small
        )
        // The accept button stays disabled until the checkbox is ticked
        DSButton(
            text = stringResource(ResourceIds.acceptLabel),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .align(Alignment.CenterHorizontally),
            style = if (checked.isChecked) ButtonStyle.Primary else ButtonStyle.Disabled,
            onClick = onAcceptClick
        )
    }
}

/**
 * Alias for the state's value, read and written by the checkbox and button below.
 */
private var MutableState<Boolean>.isChecked: Boolean
    set(value) {
        this.value = value
    }
    get() = value

private fun MutableState<Boolean>.updateChecked(checkedStatus: Boolean) {
    isChecked = checkedStatus
}

/**
 * Feature entries render as list rows, and the Hidden marker renders as the notice that not all
 * features are available; the view model places that marker between the available and unavailable
 * features.
 */
@Composable
private fun cgpsDescriptionItem(state: CGPSViewModel.FeatureState) {
    when (state) {
        is CGPSViewModel.FeatureState.Feature -> itemFeature(state)
        CGPSViewModel.FeatureState.Hidden -> itemNotAllFeatureAvailable()
        else -> Unit
    }
}

@Composable
private fun itemFeature(feature: CGPSViewModel.FeatureState.Feature) {
    // Unavailable features use the secondary content colour for the title, the accent surface
    // behind the icon, a secondary tint and a badge, so they read as dimmed.
    val textPrimaryColor = if (feature.isAvailable)
        AppTheme.colors.content.primary
    else
        AppTheme.colors.content.secondary
    // Read here: the paragraph-style block below cannot call composables.
    val headlineStyle = AppTheme.typography.headline.medium
    val title = stringResource(feature.cgpsItem.title)
    DefaultListItem(
        title = buildAnnotatedString {
            // Styles nest: the headline paragraph and span styles apply first, and the innermost
            // span sets only the colour, which overrides the headline colour for the title text.
            withStyle(style = headlineStyle.toParagraphStyle()) {
                withStyle(style = headlineStyle.toSpanStyle()) {
                    withStyle(style = SpanStyle(color = textPrimaryColor)) {
                        append(title)
                    }
                }
            }
        },
        subtitle = buildAnnotatedString {
            append(stringResource(feature.cgpsItem.description))
        },
        leading = {
            IconAvatar(
                icon = feature.cgpsItem.icon,
                size = IconSize.Large,
                backgroundColor = if (feature.isAvailable)
                    colorResource(id = feature.cgpsItem.backgroundColor)
                else
                    AppTheme.colors.surface.accent,
                tint = if (feature.isAvailable)
                    colorResource(id = feature.cgpsItem.iconColor)
                else
                    AppTheme.colors.content.secondary,
                // Unavailable features are marked with a badge
                badge = if (feature.isAvailable) null else { { badgeNotAvailable() } }
            )
        }
    )
}

@Composable
internal fun itemSpacer() {
    Spacer(modifier = Modifier.height(10.dp))
}

@Composable
private fun itemNotAllFeatureAvailable() {
    // Padding before the background insets the highlighted box 20dp from the screen edges, and the
    // padding after it spaces the content 16dp inside the box.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(
                color = AppTheme.colors.surface.highlight,
                shape = RoundedCornerShape(10.dp)
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = Icon2.Information.painter(),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 4.dp)
                .size(20.dp)
                .align(Alignment.Top),
            colorFilter = ColorFilter.tint(color = AppTheme.colors.content.primary)
        )
        text(
            text = stringResource(ResourceIds.notAllFeaturesAvailable),
            modifier = Modifier.padding(start = 12.dp),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.headline.bold
        )
    }
}

@Composable
internal fun screenContent(
    state: CGPSViewModel.ViewState.Loaded,
    onAcceptClick: () -> Unit,
    onCheckClick: () -> Unit
) {
    // navigationBarsPadding keeps both the list and the pinned card above the navigation bar; the
    // status bar is handled separately through the list's top content padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.surface.card)
            .navigationBarsPadding()
    ) {
        // Pixel height of the bottom overlay; it is 0 until the first layout reports it.
        val measuredHeight = remember { mutableIntStateOf(0) }
        // Example: at density 2.0, a 300px overlay gives 150dp plus 40dp, so the last item can
        // scroll to 190dp above the bottom; on the first frame the bottom padding is only 40dp.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.TopCenter),
            // Bottom padding keeps the last items visible above the acceptance card
            contentPadding = PaddingValues(
                top = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() },
                bottom = with(LocalDensity.current) { measuredHeight.value.toDp() } + 40.dp
            )
        ) {
            item(content = CgpsComposableSingletons.itemHeaderLambda)
            // Each feature adds two lazy items, a spacer and then the row, so a spacer sits above
            // every entry, including the first one after the header.
            state.items.forEach { feature ->
                item {
                    itemSpacer()
                }
                item {
                    cgpsDescriptionItem(feature)
                }
            }
        }
        // The gradient runs from transparent at the top to solid card colour at 12% of the overlay
        // height, so list items fade out where they pass under the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.12f to AppTheme.colors.surface.card
                    )
                )
                .padding(20.dp)
                .align(Alignment.BottomCenter)
                .onSizeChanged {
                    // Writing the height back changes the list's bottom padding above, so the list
                    // recomposes after each overlay resize.
                    measuredHeight.value = it.height
                },
        ) {
            cgpsCardAcceptation(onCheckClick, onAcceptClick)
        }
    }
}

@Composable
private fun screen(
    viewModel: CGPSViewModel,
    onAcceptClick: () -> Unit,
    onCheckClick: () -> Unit
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED; nothing
    // is drawn for Loading, Accepted or Rejected.
    when (val state = viewModel.state.collectAsStateWithLifecycle().value) {
        is CGPSViewModel.ViewState.Loaded -> screenContent(state, onAcceptClick, onCheckClick)
        else -> Unit
    }
}

/**
 * Public entry point used by the fragment; it only forwards to screen.
 */
@Composable
fun showScreen(
    viewModel: CGPSViewModel,
    onAcceptClick: () -> Unit,
    onCheckClick: () -> Unit
) =
    screen(viewModel, onAcceptClick, onCheckClick)
