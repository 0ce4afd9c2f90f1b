package app.remote.pot

import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.pot.BackendPot
import hr.vellenex.core.remotemodels.pot.Pot

/**
 * Converts [BackendPot] to [Pot]: amounts become prices with cents, other fields are copied.
 */
fun BackendPot.toPot() = Pot(
    id = id,
    name = name,
    description = description,
    closedAt = closedAt,
    inviteOnly = inviteOnly,
    celebration = celebration,
    creatorId = creatorId,
    beneficiaryId = beneficiaryId,
    contributorsId = contributorsId,
    userContribution = userContribution?.toPriceWithCents(),
    totalContribution = totalContribution?.toPriceWithCents(),
    totalPendingContribution = totalPendingContribution?.toPriceWithCents(),
    remainingContribution = remainingContribution?.toPriceWithCents(),
    withdrawals = withdrawals,
    guestsId = guestsId,
    cover = cover,
    programIds = programIds,
    createdAt = createdAt,
    updatedAt = updatedAt,
)
