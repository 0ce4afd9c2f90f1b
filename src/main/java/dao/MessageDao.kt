package dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import hr.vellenex.feature.messaging.data.databaseobject.combinedEntity.RoomCompleteMessage
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAttachment
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomMessage
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomReaction
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser
import kotlinx.coroutines.flow.Flow

/**
 * Users and messages with what hangs on them (attachments, mentions, reactions, their sender).
 */
@Dao
internal interface MessageDao {

    @Upsert
    suspend fun upsertUsers(users: List<RoomUser>)

    /** Updates a message in place: no delete, so its mentions, attachments and reactions stay. */
    @Upsert
    suspend fun upsertMessages(messages: List<RoomMessage>)

    @Upsert
    suspend fun upsertAttachments(attachments: List<RoomAttachment>)

    @Query("SELECT * FROM RoomMessage WHERE id = :messageId")
    suspend fun getMessage(messageId: String): RoomMessage?

    /** A channel's conversation, oldest first, without thread replies. */
    @Transaction
    @Query("SELECT * FROM RoomMessage WHERE channelId = :channelId AND parentId IS NULL ORDER BY createdAt")
    fun observeMessages(channelId: String): Flow<List<RoomCompleteMessage>>

    /** The replies in a message's thread, oldest first. */
    @Transaction
    @Query("SELECT * FROM RoomMessage WHERE parentId = :messageId ORDER BY createdAt")
    suspend fun getReplies(messageId: String): List<RoomCompleteMessage>

    /** The latest message of each channel, thread replies aside. */
    @Transaction
    @Query(
        "SELECT * FROM RoomMessage WHERE parentId IS NULL AND createdAt = " +
            "(SELECT MAX(m.createdAt) FROM RoomMessage m WHERE m.channelId = RoomMessage.channelId AND m.parentId IS NULL)"
    )
    fun observeLastMessages(): Flow<List<RoomCompleteMessage>>

    @Query("SELECT * FROM RoomUser WHERE almetixId = :almetixId LIMIT 1")
    suspend fun getUserByAlmetixId(almetixId: String): RoomUser?

    @Query("SELECT * FROM RoomUser WHERE id = :userId")
    suspend fun getUser(userId: String): RoomUser?

    @Transaction
    @Query("SELECT * FROM RoomMessage WHERE id = :messageId")
    fun observeMessage(messageId: String): Flow<RoomCompleteMessage?>

    @Transaction
    @Query("SELECT * FROM RoomMessage WHERE parentId = :messageId ORDER BY createdAt")
    fun observeReplies(messageId: String): Flow<List<RoomCompleteMessage>>

    /** Its attachments, mentions and reactions go with it (their foreign keys cascade). */
    @Query("DELETE FROM RoomMessage WHERE id = :messageId")
    suspend fun deleteMessage(messageId: String)

    @Upsert
    suspend fun upsertReaction(reaction: RoomReaction)

    @Query("DELETE FROM RoomReaction WHERE messageId = :messageId AND shortCodePoint = :shortCodePoint AND userId = :userId")
    suspend fun deleteReaction(messageId: String, shortCodePoint: String, userId: String)
}
