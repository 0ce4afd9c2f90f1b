package app.navigation

import hr.vellenex.core.remotemodels.Operation

/** A refund or eligibility request about one operation (the operations deep link). */
data class RefundOrEligibilityRequest(val operation: Operation) : NavDestination
