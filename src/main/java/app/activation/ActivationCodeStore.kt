package app.activation

/**
 * Stores the activation code.
 */
interface ActivationCodeStore {
    fun setData(data: String)
    fun clear()
    /**
     * The preferences implementation returns an empty string when nothing is stored.
     */
    fun getData(): String
}
