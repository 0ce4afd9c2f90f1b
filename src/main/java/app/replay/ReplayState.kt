/*
 * Describes the stages a replay can be in, from Idle and Loading through per-snapshot progress to
 * Success, Failed, Finished or Empty. Stages without values are singletons. The three stages that
 * carry values define equals, hashCode and toString by hand over their constructor values, so two
 * instances with the same values compare equal. FailureReason groups failure causes as singletons,
 * so Failed compares them by identity.
 */
package app.replay

sealed class ReplayState {
    object Idle: ReplayState()
    object Loading: ReplayState()
    class Success(val screenName: String): ReplayState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false
            if (screenName != other.screenName) return false
            return true
        }

        override fun hashCode(): Int {
            return screenName.hashCode()
        }

        override fun toString(): String {
            return "Success(screenName=${screenName})"
        }
    }
    class LongSnapshotProgress(val snapshotIndex: Int, val numberOfSnapshots: Int): ReplayState() {
        /**
         * Share done once this snapshot completes, truncated toward zero: index 1 of 4 gives
         * 100/4*2 = 50. A count of zero divides to infinity, which toInt turns into Int.MAX_VALUE.
         * Not part of equality.
         */
        val percent = (100f / numberOfSnapshots * (snapshotIndex + 1)).toInt()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LongSnapshotProgress) return false
            if (snapshotIndex != other.snapshotIndex) return false
            if (numberOfSnapshots != other.numberOfSnapshots) return false
            return true
        }

        override fun hashCode(): Int {
            // Same 31-multiplier combination over the compared fields, so instances that are equal
            // get equal hashes.
            var result = snapshotIndex
            result = 31 * result + numberOfSnapshots
            return result
        }

        override fun toString(): String {
            return "LongSnapshotProgress(snapshotIndex=${snapshotIndex}, numberOfSnapshots=${numberOfSnapshots})"
        }
    }
    class Failed(val failureReason: FailureReason, val screenName: String): ReplayState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Failed) return false
            if (failureReason != other.failureReason) return false
            if (screenName != other.screenName) return false
            return true
        }

        override fun hashCode(): Int {
            var result = failureReason.hashCode()
            result = 31 * result + screenName.hashCode()
            return result
        }

        override fun toString(): String {
            return "Failed(failureReason=${failureReason}, screenName=${screenName})"
        }
    }
    object Finished: ReplayState()
    object Empty: ReplayState()

    sealed class FailureReason() {
        object NetworkFailure: FailureReason()
        object StorageFailure: FailureReason()
        object PermissionFailure: FailureReason()
        object UnexpectedFailure: FailureReason()
        object CancelledFailure: FailureReason()
    }
}
