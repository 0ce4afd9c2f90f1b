/*
 * Bundles, as one immutable value, the scroll state, the representatives to show and callbacks for
 * selecting one (with an optional avatar color) or its email or phone.
 */
package app.representative

import androidx.compose.foundation.ScrollState
import app.ui.components2.UserAvatarColors
import hr.vellenex.core.remotemodels.portal.Representative

data class RepresentativesStateHolder(
    val scrollState: ScrollState,
    val representatives: List<Representative>,
    val onRepresentativeClick: (Pair<Representative, UserAvatarColors?>) -> Unit,
    val onRepresentativeEmailClick: (emailId: String) -> Unit,
    val onRepresentativePhoneClick: (phoneNumber: String) -> Unit,
)
