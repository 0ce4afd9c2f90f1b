/*
 * Renders an article screen: a close button, a header image, then title, subtitle, the article
 * body and an author card. articleScreenContent is the only public entry point. It shows a
 * progress indicator until both title and subtitle are non-null, then passes the block list to
 * articleContent, which picks a private composable for each block by its type. Most blocks turn
 * their HTML strings into plain text with parseAsHtml().toString(), so tags are stripped and
 * entities decoded. Paragraphs instead keep the parsed spans in a TextView so links stay
 * clickable. Code and raw HTML blocks share the blockWithCode panel, and tables divide the
 * available width among scrollable columns.
 */
package app.ui.callbacks

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.parseAsHtml
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.toast.DSScaffoldWithElasticHeader
import app.ui.common.defaultPlaceholder
import app.ui.components2.UserAvatar
import designsystem.drawables.AppDrawables as CardImages
import app.ui.sizes.IconSize
import app.userformat.fullName
import cta.HeaderButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import graphics.toPainter
import hr.vellenex.core.remotemodels.article.EJBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJCodeBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJDelimiterBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJHeaderBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJImageBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJListBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJParagraphBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJQuoteBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJRawHtmlBlock
import hr.vellenex.core.remotemodels.article.EJBlock.EJTableBlock
import hr.vellenex.widget.helper.interfaces.DisplayableUser

/**
 * Author card: avatar on the left and a "written by" label above the name, inside a bordered box
 * that uses the theme's medium shape for both background and border.
 */
@Composable
@Suppress("FunctionName")
private fun articleAuthor(user: DisplayableUser, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.cardBackground,
                shape = AppTheme.shapes.medium
            )
            .border(
                width = 1.dp,
                color = AppTheme.colors.divider,
                shape = AppTheme.shapes.medium
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The avatar takes its fixed size from IconSize.Medium; the text column after it takes the
        // rest of the row.
        UserAvatar(
            user = user,
            size = IconSize.Medium
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            text(
                text = stringResource(ResourceIds.pr_written_by),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.titleSmall
            )
            // The full name goes through the HTML parser and is flattened, so markup or entities
            // in it appear as plain characters.
            text(
                text = user.fullName().parseAsHtml().toString(),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Entities in the code string are decoded before display, so an escaped "&lt;" shows as "<"; any
 * tags are stripped rather than rendered.
 */
@Composable
@Suppress("FunctionName")
private fun codeBlock(block: EJCodeBlock, modifier: Modifier = Modifier) {
    blockWithCode(block.code.parseAsHtml().toString(), modifier)
}

@Composable
@Suppress("FunctionName")
private fun articleContent(blocks: List<EJBlock>, modifier: Modifier = Modifier) {
    // Blocks are stacked in list order with a 16dp gap between consecutive blocks.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Any EJBlock subtype not listed here falls into the else branch and renders nothing, so a
        // new block type stays invisible until a case is added for it.
        blocks.forEach { block ->
            when (block) {
                is EJParagraphBlock -> paragraphBlock(block)
                is EJHeaderBlock -> headerBlock(block)
                is EJListBlock -> listBlock(block)
                is EJImageBlock -> imageBlock(block)
                is EJQuoteBlock -> quoteBlock(block)
                is EJDelimiterBlock -> delimiterBlock()
                is EJRawHtmlBlock -> rawHtmlBlock(block)
                is EJTableBlock -> tableBlock(block)
                is EJCodeBlock -> codeBlock(block)
                else -> {}
            }
        }
    }
}

@Composable
@Suppress("FunctionName")
private fun delimiterBlock(modifier: Modifier = Modifier) {
    // The delimiter is a full-width 1dp rule in the divider color.
    HorizontalDivider(
        modifier = modifier,
        thickness = 1.dp,
        color = AppTheme.colors.divider
    )
}

@Composable
@Suppress("FunctionName")
private fun headerBlock(block: EJHeaderBlock, modifier: Modifier = Modifier) {
    // Levels 1 to 3 map to heading styles; any other level, for example 4 or 0, falls back to
    // bodySmall.
    val style = when (block.level) {
        1 -> AppTheme.typography.h1
        2 -> AppTheme.typography.h2
        3 -> AppTheme.typography.headings.heading3
        else -> AppTheme.typography.bodySmall
    }
    text(
        text = block.text.parseAsHtml().toString(),
        modifier = modifier,
        color = AppTheme.colors.textSecondary,
        style = style
    )
}

@Composable
@Suppress("FunctionName")
private fun imageBlock(block: EJImageBlock, modifier: Modifier = Modifier) {
    // The caption sits 6dp below the image, and both are centered horizontally.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The image fills the width, scales to that width, and gets at least minImageHeight of
        // height; its corners are clipped to the medium shape.
        Image(
            painter = block.file.url.toPainter(),
            modifier = Modifier
                .defaultMinSize(minHeight = minImageHeight)
                .fillMaxWidth()
                .clip(AppTheme.shapes.medium),
            contentScale = ContentScale.FillWidth,
            contentDescription = null
        )
        // The caption is drawn only when it is non-null; an empty string still produces an empty
        // text element.
        block.caption?.let {
            text(
                text = it.parseAsHtml().toString(),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption.regular
            )
        }
    }
}

@Composable
@Suppress("FunctionName")
private fun listBlock(block: EJListBlock, modifier: Modifier = Modifier) {
    // Outer row holding a padded column of numbered items.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.padding(start = 16.dp, end = 2.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Numbers come from the list position plus one, so items ["a", "b"] render as "1. a"
            // and "2. b"; interpolating the parsed Spanned gives its plain text.
            block.items.forEachIndexed { index, item ->
                text(
                    text = "${index + 1}. ${item.parseAsHtml()}",
                    modifier = Modifier.defaultMinSize(minWidth = 16.dp),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.bodyMedium
                )
            }
        }
    }
}

@Composable
@Suppress("FunctionName")
private fun paragraphBlock(block: EJParagraphBlock, modifier: Modifier = Modifier) {
    // The color is read here, during composition, so the factory lambda, which is not a composable
    // context, can use the captured value.
    val textColor = AppTheme.colors.textSecondary
    // A plain TextView is used so that links in the HTML stay clickable
    AndroidView(
        modifier = modifier,
        factory = { context ->
            TextView(context).apply {
                // The factory runs when the view is created, so color, size and movement method
                // are set once here; only the text is set again in update.
                setTextColor(textColor.toArgb())
                // TextView.textSize is in sp, so 17f means 17sp.
                textSize = 17f
                // LinkMovementMethod is what turns the URLSpans produced by parseAsHtml into
                // tappable links; without it links would show but not respond.
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        update = { it.text = block.text.parseAsHtml() }
    )
}

@Composable
@Suppress("FunctionName")
private fun quoteBlock(block: EJQuoteBlock, modifier: Modifier = Modifier) {
    // A quote is a row with an accent bar and the quote text, plus an optional caption below.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The accent bar is a fixed 4dp by 24dp; it does not stretch to match multi-line quote
            // text.
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(24.dp)
                    .background(
                        color = AppTheme.colors.divider,
                        shape = AppTheme.shapes.medium
                    )
            )
            text(
                text = block.text.parseAsHtml().toString(),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyLarge
            )
        }
        // The caption appears only when non-null and is offset 8dp below the quote row.
        block.caption?.let {
            text(
                modifier = Modifier.padding(top = 8.dp),
                text = it.parseAsHtml().toString(),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.caption.regular
            )
        }
    }
}

@Composable
@Suppress("FunctionName")
private fun rawHtmlBlock(block: EJRawHtmlBlock, modifier: Modifier = Modifier) {
    // The raw HTML is parsed and flattened, so its tags are removed and only the text is shown in
    // the code panel, not rendered markup.
    blockWithCode(block.html.parseAsHtml().toString(), modifier)
}

/**
 * Public entry point. title and subtitle both being non-null is what switches from the spinner to
 * the article; content and author are each optional and simply omitted when null.
 * placeholderVisible draws placeholders over the title, subtitle and author card.
 */
@Suppress("FunctionName")
@Composable
fun articleScreenContent(
    imageUrl: String?,
    placeholderVisible: Boolean,
    title: String?,
    subtitle: String?,
    content: List<EJBlock>?,
    author: DisplayableUser?,
    closeButton: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The scaffold receives three slots: a top bar with the close button, a header image, and
        // the body. The header image uses CardImages.placeholder when imageUrl is null and is
        // cropped to imageHeight.
        DSScaffoldWithElasticHeader(
            topBarContent = {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .statusBarsPadding()
                        .padding(start = 20.dp, top = 15.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The click handler sits on the button's modifier, so tapping the chevron
                    // invokes closeButton.
                    HeaderButton(
                        Icon2.ChevronDown.instance.drawableId,
                        modifier = Modifier.clickable(onClick = closeButton)
                    )
                }
            },
            headerContent = {
                Image(
                    painter = (imageUrl ?: CardImages.placeholder).toPainter(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(imageHeight),
                    contentScale = ContentScale.Crop,
                    contentDescription = null
                )
            },
            content = {
                // Until title and subtitle are known, only a progress indicator is shown
                if (subtitle != null && title != null) {
                    // The body column has 20dp side padding and bottom inset padding, so the
                    // author card clears the navigation bar.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .navigationBarsPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title is limited to one line and the subtitle to three, each cut off
                        // with an ellipsis.
                        text(
                            text = title,
                            color = AppTheme.colors.articleTitle,
                            style = AppTheme.typography.titleLarge,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .defaultPlaceholder(visible = placeholderVisible),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        text(
                            text = subtitle,
                            modifier = Modifier
                                .padding(top = 4.dp)
                                .align(Alignment.CenterHorizontally)
                                .defaultPlaceholder(visible = placeholderVisible),
                            color = AppTheme.colors.textSecondary,
                            style = AppTheme.typography.subtitle,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The body blocks start 20dp below the subtitle.
                        if (content != null) {
                            articleContent(
                                blocks = content,
                                modifier = Modifier.padding(top = 20.dp)
                            )
                        }
                        // The author card also starts 20dp below the previous element, with 8dp at
                        // the bottom.
                        if (author != null) {
                            articleAuthor(
                                user = author,
                                modifier = Modifier
                                    .padding(top = 20.dp, bottom = 8.dp)
                                    .defaultPlaceholder(visible = placeholderVisible)
                            )
                        }
                    }
                } else {
                    // Loading state: a spinner centered in the full-size box.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center)
                        )
                    }
                }
            }
        )
    }
}

@Composable
@Suppress("FunctionName")
private fun tableBlock(block: EJTableBlock, modifier: Modifier = Modifier) {
    // BoxWithConstraints provides maxWidth, the space offered to the table, which the column width
    // is computed from.
    BoxWithConstraints(
        modifier = modifier,
    ) {
        // content holds one entry per column, and each column is a list of cells whose first entry
        // is its header.
        val columnsCount: Int = block.content.size
        // Columns share the available width equally, but are never narrower than 100dp
        val columnWidth: Dp = maxOf(100.dp, maxWidth / columnsCount)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.cardBackground,
                    shape = AppTheme.shapes.medium
                )
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Example: with maxWidth 360dp and 3 columns each gets 120dp; with 5 columns 72dp
            // rises to 100dp, so the row is 500dp wide and scrolls horizontally.
            block.content.forEachIndexed { index, content ->
                val shape: Shape = when {
                    index == 0 -> RoundedCornerShape(8.dp, 0.dp, 0.dp, 8.dp)
                    // A table with one column takes the first branch, so only its left corners are
                    // rounded.
                    index == columnsCount - 1 -> RoundedCornerShape(0.dp, 8.dp, 8.dp, 0.dp)
                    else -> RectangleShape
                }
                // Each column gets the shared width and its own 1dp border, so neighbouring
                // borders touch.
                tableColumn(
                    cells = content,
                    modifier = Modifier
                        .width(columnWidth)
                        .border(1.dp, AppTheme.colors.divider, shape)
                )
            }
        }
    }
}

@Composable
@Suppress("FunctionName")
private fun tableColumn(cells: List<String>, modifier: Modifier = Modifier) {
    // Needs at least one cell: first() throws NoSuchElementException on an empty list.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The first cell is the column header
        text(
            text = cells.first().parseAsHtml().toString(),
            modifier = Modifier.padding(12.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleSmall
        )
        // The header divider is drawn only when there are body cells below it.
        if (cells.size > 1) {
            HorizontalDivider(
                thickness = 1.dp,
                color = AppTheme.colors.divider
            )
        }
        // Every cell after the header is a body cell with more vertical padding and the secondary
        // text color.
        cells.drop(1).forEach {
            text(
                text = it.parseAsHtml().toString(),
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 20.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyLarge
            )
        }
    }
}

@Composable
@Suppress("FunctionName")
private fun blockWithCode(content: String, modifier: Modifier = Modifier) {
    // Full-width panel in the code background color that wraps its height, so long content makes
    // the panel taller.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                color = AppTheme.colors.codeBackground,
                shape = AppTheme.shapes.medium
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The text is drawn as given; callers pass already-flattened strings.
        text(
            text = content,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodyMedium
        )
    }
}

/**
 * Minimum height reserved for each article body image.
 */
private val minImageHeight = 200.dp

/**
 * Fixed height of the header image on the article screen.
 */
private val imageHeight = 260.dp
