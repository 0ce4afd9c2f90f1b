/*
 * Room DAO for the channel side of the messaging database. Reads are either one-shot suspend calls
 * or Flows that re-emit whenever the tables they read change. The *WithUsers reads are
 * @Transaction, so a channel row and its member relation load together. Members are swapped
 * wholesale through replaceMembers. Each of the three error tables has an insert, a clear and a
 * read call.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import hr.vellenex.feature.messaging.data.databaseobject.combinedEntity.RoomChannelWithUsers
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannel
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelBookmarkError
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelError
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelUser
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelWithoutHistory
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomInitError
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow

/**
 * Channels, their members, and what failed while syncing them: the connection (RoomInitError, with the server's
 * status), a channel (RoomChannelError) and a page of a channel's history (RoomChannelBookmarkError).
 */
@Dao
internal interface ChannelDao {

    /**
     * IGNORE: when the key already exists, the stored row is kept and -1 is returned, so existing
     * channels change only through updateChannel.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertChannel(channel: RoomChannel): Long

    /** Updates what the server says of a channel and keeps the local history marks (root and oldest message). */
    @Update(entity = RoomChannel::class)
    suspend fun updateChannel(channel: RoomChannelWithoutHistory)

    /**
     * Null when no channel has that id.
     */
    @Query("SELECT * FROM RoomChannel WHERE id = :channelId")
    suspend fun getChannel(channelId: String): RoomChannel?

    @Transaction
    @Query("SELECT * FROM RoomChannel WHERE id = :channelId")
    fun observeChannel(channelId: String): Flow<RoomChannel?>

    @Transaction
    @Query("SELECT * FROM RoomChannel WHERE id = :channelId")
    suspend fun getChannelWithUsers(channelId: String): RoomChannelWithUsers?

    @Transaction
    @Query("SELECT * FROM RoomChannel WHERE id = :channelId")
    fun observeChannelWithUsers(channelId: String): Flow<RoomChannelWithUsers?>

    /**
     * Hidden channels are left out. Because the result type carries members, Room loads the
     * relation for every returned row.
     */
    @Query("SELECT * FROM RoomChannel WHERE isHidden = 0")
    fun observeChannels(): Flow<List<RoomChannelWithUsers>>

    /** The memberships of the chat users of the person with [almetixId]. */
    @Query(
        "SELECT RoomChannelUser.* FROM RoomChannelUser INNER JOIN RoomUser ON RoomUser.id = RoomChannelUser.userId " +
            "WHERE RoomUser.almetixId = :almetixId"
    )
    /**
     * Emits an empty list when that person has no chat user or no memberships.
     */
    fun observeMemberships(almetixId: String): Flow<List<RoomChannelUser>>

    /**
     * Sets the oldest message loaded locally, one of the marks updateChannel preserves. An unknown
     * channelId changes no row.
     */
    @Query("UPDATE RoomChannel SET localOldestMessageId = :messageId WHERE id = :channelId")
    suspend fun setOldestMessage(channelId: String, messageId: String)

    /**
     * Zeroes the unread count and stamps the read time in one statement, so the two never
     * disagree.
     */
    @Query("UPDATE RoomChannel SET unreadCount = 0, lastReadDate = :readAt WHERE id = :channelId")
    suspend fun setRead(channelId: String, readAt: ZonedDateTime)

    @Query("DELETE FROM RoomChannel WHERE id = :channelId")
    suspend fun deleteChannel(channelId: String)

    @Query("DELETE FROM RoomChannelUser WHERE channelId = :channelId")
    suspend fun deleteMembers(channelId: String)

    /**
     * Rows whose key already exists are skipped rather than failing the whole insert.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertMembers(members: List<RoomChannelUser>)

    /**
     * Delete and insert run in one transaction, so observers never see the old members removed
     * before the new ones arrive. An empty list leaves the channel with no members.
     */
    @Transaction
    suspend fun replaceMembers(channelId: String, members: List<RoomChannelUser>) {
        deleteMembers(channelId)
        insertMembers(members)
    }

    /**
     * Each insert or clear makes observeInitErrors emit the table again.
     */
    @Insert
    suspend fun insertInitError(error: RoomInitError)

    @Query("DELETE FROM RoomInitError")
    suspend fun clearInitErrors()

    @Query("SELECT * FROM RoomInitError")
    fun observeInitErrors(): Flow<List<RoomInitError>>

    @Insert
    suspend fun insertChannelError(error: RoomChannelError)

    /**
     * Removes every stored error of that channel at once.
     */
    @Query("DELETE FROM RoomChannelError WHERE channelId = :channelId")
    suspend fun clearChannelErrors(channelId: String)

    @Query("SELECT * FROM RoomChannelError WHERE channelId = :channelId")
    suspend fun getChannelErrors(channelId: String): List<RoomChannelError>

    /**
     * REPLACE: a row with an existing key overwrites the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookmarkError(error: RoomChannelBookmarkError)

    /**
     * Removes only the error matching both the channel and the message.
     */
    @Query("DELETE FROM RoomChannelBookmarkError WHERE channelId = :channelId AND messageId = :messageId")
    suspend fun clearBookmarkError(channelId: String, messageId: String)

    @Query("SELECT * FROM RoomChannelBookmarkError WHERE channelId = :channelId")
    suspend fun getBookmarkErrors(channelId: String): List<RoomChannelBookmarkError>
}
