/*
 * Three-state feature flag in which NOT_DECIDED_YET is a separate value alongside ENABLED and
 * DISABLED.
 */
package app.wallet3

enum class FeatureStatus {
    DISABLED,
    ENABLED,
    NOT_DECIDED_YET
}
