/*
 * Declares the Room database for messaging. It holds twelve entity tables: channels, channel
 * membership links, users, messages, three kinds of mentions, attachments, reactions and three
 * error-record tables. It also applies shared type converters and exposes two DAOs whose
 * implementations Room generates.
 */
package hr.vellenex.feature.messaging.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converter.Converters
import dao.ChannelDao
import dao.MessageDao
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAliasMention
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAttachment
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannel
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelBookmarkError
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelError
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelUser
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomInitError
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomMessage
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomNotificationMention
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomReaction
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser
import hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUserMention

/**
 * Room checks the stored schema against this version when the database opens. Changing any listed
 * entity needs a higher version plus a migration or a destructive fallback, or opening an existing
 * database fails.
 */
@Database(
    entities = [
        RoomInitError::class,
        RoomChannelError::class,
        RoomChannelBookmarkError::class,
        RoomChannel::class,
        RoomChannelUser::class,
        RoomUser::class,
        RoomMessage::class,
        RoomUserMention::class,
        RoomAliasMention::class,
        RoomNotificationMention::class,
        RoomAttachment::class,
        RoomReaction::class,
    ],
    version = 51,
)
/**
 * These converters apply to every entity and DAO here, so any field type Room cannot store
 * natively needs a matching converter pair in Converters.
 */
@TypeConverters(Converters::class)
internal abstract class MessagingDatabase : RoomDatabase() {
    companion object {}

    abstract fun messagingDao(): MessageDao

    abstract fun errorDao(): ChannelDao
}
