/*
 * Serializable event summary: id, origin type, date, one mate, and an optional celebrants page and
 * program.
 */
package hr.vellenex.core.remotemodels.event

import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.social.SocialProgram
import java.time.LocalDate
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import praise.origin.PraiseOrigin

/**
 * The date needs a contextual LocalDate serializer registered at runtime; an absent type decodes
 * as OTHER.
 */
@Serializable
data class EventPreview(
    val id: String,
    val type: PraiseOrigin = PraiseOrigin.OTHER,
    @Contextual val date: LocalDate,
    val mate: Mate,
    val celebrants: CursorPage<Mate>? = null,
    val program: SocialProgram? = null,
)
