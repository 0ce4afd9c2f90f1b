package ev

/** The message that the composer's message answers, as it shows above the input. */
data class ReplyProps(val id: String, val content: String, val previews: List<hr.vellenex.feature.messaging.domain.entity.message.ChatAttachment>, val date: String)
