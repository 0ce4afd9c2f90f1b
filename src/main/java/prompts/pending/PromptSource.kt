package prompts.pending

import kotlinx.coroutines.flow.Flow

/**
 * Reports prompts that are still pending.
 *
 * Each entry in [PromptType] identifies a prompt category.
 */
interface PromptSource {
    /**
     * Implementations may report any subset of these, in any order.
     */
    enum class PromptType {
        NOTIFICATIONS_PERMISSION,
        COOKIES,
        CARD_ORDERING,
    }

    fun pendingPrompts(): List<PromptType>

    fun promptUpdates(): Flow<Boolean>
}
