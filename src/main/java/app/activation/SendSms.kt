package app.activation

/**
 * The state in which SMS messages are sent.
 *
 * @property phoneNumber The recipient's phone number.
 * @property isSendingSms Indicates if an SMS is being sent.
 */
data class SendSmsState(
    val phoneNumber: String?,
    val isSendingSms: Boolean = false,
) : ScaUiState()
