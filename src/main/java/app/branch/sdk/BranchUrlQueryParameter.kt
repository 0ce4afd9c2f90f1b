/*
 * Holds one URL query parameter with its value, capture time, deep-link flag and validity window
 * as mutable fields. Equality, hashing and toString all cover the same five fields, so two
 * instances with equal fields count as equal.
 */
package app.branch.sdk

import java.util.Date

class BranchUrlQueryParameter(
    var name: String? = null,
    var value: String? = null,
    var timestamp: Date? = null,
    var isDeepLink: Boolean = false,
    var validityWindow: Long = 0,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BranchUrlQueryParameter) return false

        return name == other.name
                && value == other.value
                && timestamp == other.timestamp
                && isDeepLink == other.isDeepLink
                && validityWindow == other.validityWindow
    }

    /**
     * Folds the fields in with multiplier 31, and a null field adds 0. For example, all defaults
     * give 0 at every step, so the hash is 0.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (if (isDeepLink) 1 else 0)
        result = 31 * result + validityWindow.hashCode()
        return result
    }

    override fun toString(): String {
        return "BranchUrlQueryParameter(" +
                "name=$name, " +
                "value=$value, " +
                "timestamp=$timestamp, " +
                "isDeepLink=$isDeepLink, " +
                "validityWindow=$validityWindow)"
    }
}
