/*
 * Renders a scrolling list of expandable filter sections followed by a radius slider, all drawn
 * from one FilterSectionsState. The state flows down into the UI, and every user action flows back
 * up through one of the three callbacks. The composable keeps no filter values of its own, so
 * expansion, selection and radius only change on screen once the caller supplies a new state. The
 * only local state is the slider's interaction tracking and its animation.
 */
package userlocations.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.section.ExpandableSection
import core.merchant.formatRadius
import designsystem.theme.AppTheme
import filter.Filter
import filter.Filter.FilterOperator
import filter.FilterSection
import filter.FilterSectionsState

@Composable
internal fun FiltersSections(
    state: FilterSectionsState,
    onSectionExpanded: (FilterSection, Boolean) -> Unit,
    onFilterSelected: (Filter, Boolean) -> Unit,
    onRadiusChange: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier,
    ) {
        // With a null key each section is identified by its position, so adding or removing a
        // section shifts any per-item state to whichever section now sits at that index.
        items(
            items = state.sections,
            key = null,
            contentType = { null }
        ) { section ->
            Column {
                ExpandableSection(
                    title = section.name,
                    expanded = section.isExpanded,
                    onExpandedChange = { onSectionExpanded(section, it) },
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Filters are dispatched on their operator. Any operator other than OR or
                        // AND renders nothing, so such filters are neither shown nor selectable.
                        section.filters.forEach { filter ->
                            when (filter.operator) {
                                FilterOperator.OR -> FilterOr(filter) {
                                    // The Boolean from the filter row is passed on unchanged
                                    // together with the filter it belongs to.
                                    onFilterSelected(filter, it)
                                }

                                FilterOperator.AND -> FilterAnd(filter) {
                                    onFilterSelected(filter, it)
                                }

                                else -> {}
                            }
                        }
                    }
                }
                // A divider follows every section, including the last one, which separates the
                // sections from the radius block below.
                HorizontalDivider(color = AppTheme.colors.outline.subtle)
            }
        }
        // The radius control is one trailing list item, so it scrolls together with the sections
        // rather than staying fixed.
        item {
            Column(modifier = Modifier.padding(20.dp)) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    text(
                        text = stringResource(StringResources.radiusTitle),
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.text.primary,
                        style = AppTheme.typography.label.bold
                    )

                    // The label formats state.radius directly, so while the thumb is still
                    // animating the text already shows the new value.
                    text(
                        text = LocalContext.current.formatRadius(state.radius),
                        color = AppTheme.colors.text.secondary,
                        style = AppTheme.typography.label.regular
                    )
                }
                // This source is handed to the Slider so the pressed and dragged flags below track
                // touches on that slider only.
                val interactionSource = remember { MutableInteractionSource() }
                val isPressed by interactionSource.collectIsPressedAsState()
                val isDragged by interactionSource.collectIsDraggedAsState()
                // When the radius changes from outside, for example from 3000 to 100, the thumb
                // glides across the track instead of jumping.
                val animatedValue by animateFloatAsState(
                    targetValue = state.radius.toFloat(),
                )

                Slider(
                    // Follow the raw value while the user interacts, otherwise animate towards it.
                    value = when {
                        // Using the animated value here would make the thumb lag behind the
                        // finger, since every onValueChange would start a new animation.
                        isPressed || isDragged -> state.radius.toFloat()
                        else -> animatedValue
                    },
                    onValueChange = onRadiusChange,
                    modifier = Modifier.fillMaxWidth(),
                    valueRange = 100f..3000f,
                    interactionSource = interactionSource,
                    colors = SliderDefaults.colors(
                        thumbColor = AppTheme.colors.text.primary,
                        activeTrackColor = AppTheme.colors.text.primary,
                        inactiveTrackColor = AppTheme.colors.surface.subtle,
                    )
                )
            }
        }
    }
}
