/*
 * Lists three peer kinds; @Keep stops code shrinkers from removing or renaming them.
 */
package hr.vellenex.core.remotemodels.p2p.payment

import androidx.annotation.Keep

@Keep
public enum class PeerType {
    User,
    Pot,
    Other
}
