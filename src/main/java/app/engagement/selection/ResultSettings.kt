/*
 * Pairs a result key string with a UserSelectionMetadata value.
 */
package app.engagement.selection

import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata

data class ResultSettings(val resultKey: String, val userSelectionMetadata: UserSelectionMetadata)
