/*
 * Shows the first five participants as avatars of different sizes, scattered over a full-width
 * area 116dp tall. Both tables are keyed by how many avatars are shown, then indexed by avatar
 * position, so their keys and list lengths must match for every count.
 */
package event.detail.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.dp
import app.ui.components2.UserAvatar
import app.ui.sizes.IconSize
import hr.vellenex.widget.helper.interfaces.DisplayableUser

// Avatar offsets (x to y, in dp) keyed by the number of shown participants
internal val seatLayouts: Map<Int, List<Pair<Int, Int>>> = mapOf(
    1 to listOf(
        44 to 30,
    ),
    2 to listOf(
        19 to 36,
        83 to 24,
    ),
    3 to listOf(
        23 to 54,
        45 to 14,
        79 to 40,
    ),
    4 to listOf(
        27 to 58,
        35 to 20,
        75 to 18,
        75 to 64,
    ),
    5 to listOf(
        31 to 53,
        17 to 27,
        47 to 15,
        85 to 23,
        85 to 69,
    )
)
/**
 * Each entry is both the IconSize given to UserAvatar and the exact square the avatar is measured
 * at.
 */
internal val sizesByCount: Map<Int, List<IconSize>> = mapOf(
    1 to listOf(
        IconSize.Large,
    ),
    2 to listOf(
        IconSize.Large,
        IconSize.Small,
    ),
    3 to listOf(
        IconSize.Medium,
        IconSize.Tiny,
        IconSize.Small,
    ),
    4 to listOf(
        IconSize.Small,
        IconSize.Tiny,
        IconSize.Small,
        IconSize.Tiny,
    ),
    5 to listOf(
        IconSize.Medium,
        IconSize.Micro,
        IconSize.Tiny,
        IconSize.Small,
        IconSize.Micro,
    )
)

/**
 * Width of the block that ParticipantMeasurePolicy centers; seat x offsets start at its left edge.
 */
internal val avatarSize = 144.dp

@Composable
fun ParticipantsOverview(
    participants: List<DisplayableUser>,
    modifier: Modifier = Modifier,
) {
    // Five is the largest count with table entries; an empty list lays out nothing.
    val participantsFiltered = participants.take(5)
    Layout(
        content = {
            participantsFiltered.forEachIndexed { i, participant ->
                val size = sizesByCount[participantsFiltered.size]?.get(i) ?: IconSize.Medium
                UserAvatar(participant, size)
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(116.dp),
        measurePolicy = ParticipantMeasurePolicy
    )
}
