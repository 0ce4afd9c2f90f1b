package fv

import hr.vellenex.core.remotemodels.event.CelebrationIdentifier

/** The celebration that a conversation is about, shown as the header of its list. */
data class ChatStore(val celebration: CelebrationIdentifier)
