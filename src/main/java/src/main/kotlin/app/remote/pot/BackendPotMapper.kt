package app.remote.pot

import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.pot.BackendPot
import hr.vellenex.core.remotemodels.pot.Pot

/**
 * Converts [BackendPot] to [Pot].
 */
fun BackendPot.toPot() = Pot(
    id = id,
    name = name,
    description = description,
    type = type,
    created = created,
    budget = budget,
    accountId = accountId,
    lastClosedPayoutId = lastClosedPayoutId,
    lastSettlementDate = lastSettlementDate,
    budgetReached = budgetReached?.toPriceWithCents(),
    budgetMinimum = budgetMinimum?.toPriceWithCents(),
    budgetMaximum = budgetMaximum?.toPriceWithCents(),
    balance = balance?.toPriceWithCents(),
    participantLimit = participantLimit,
    participationMode = participationMode,
    contactPerson = contactPerson,
    participationGroup = participationGroup,
    projectedDate = projectedDate,
    responsibleUserIds = responsibleUserIds,
)
