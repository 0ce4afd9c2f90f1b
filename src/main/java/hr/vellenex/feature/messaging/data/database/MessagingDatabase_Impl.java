/*
 * Builds and opens the SQLite store behind the messaging feature. A Room open-helper delegate
 * creates twelve tables linked by cascading foreign keys and drops them again on destructive
 * recreation. On every open it turns on foreign-key enforcement and compares each table's live
 * schema with the expected one. createOpenHelper hands that delegate to the configured open-helper
 * factory, createInvalidationTracker registers the same table names for change observation, and
 * clearAllTables empties them in one transaction before compacting the file. The same list of
 * twelve tables appears in creation, dropping, validation, invalidation tracking and clearing, so
 * a new entity has to be added to each of them.
 */
package hr.vellenex.feature.messaging.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.ChannelDao;
import dao.ChannelDaoImpl;
import dao.MessageDao;
import dao.MessageDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagingDatabase_Impl extends MessagingDatabase {
  // MessageDao cached by messagingDao on first use; volatile so that the unlocked null check there
  // sees a fully constructed instance once another thread has stored it.
  private volatile MessageDao _messageDao;

  // ChannelDao cached by errorDao, stored the same way as _messageDao and guarded by the same lock
  // on this instance.
  private volatile ChannelDao _channelDao;

  // Wraps the schema delegate in a RoomOpenHelper and passes it to the open-helper factory from
  // the configuration; none of the delegate's callbacks run inside this method, they fire when the
  // returned helper opens the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The number given to the delegate is the schema version; when the file holds a lower one,
    // RoomOpenHelper applies registered migrations or, if destructive migration is allowed, calls
    // dropAllTables followed by createAllTables. The two strings after the delegate are the
    // identity hashes it compares with room_master_table, and the first must stay equal to the one
    // inserted at the end of createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(51) {
      // Creates every entity table, its indices and the identity row in one pass; run on a new
      // file or after dropAllTables.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes each statement harmless if a table is already there, and SQLite
        // accepts foreign keys naming tables created later in this list, such as RoomChannel
        // referenced just below, because references are only resolved when rows are written.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomInitError` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `statusCode` INTEGER, `message` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomChannelError` (`pk` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT NOT NULL, `message` TEXT, FOREIGN KEY(`channelId`) REFERENCES `RoomChannel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // pk alone is the primary key, so channelId needs its own index for the cascade from
        // RoomChannel and for lookups by channel; tables whose primary key already starts with the
        // foreign-key column, such as RoomChannelBookmarkError below, get no extra index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomChannelError_channelId` ON `RoomChannelError` (`channelId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomChannelBookmarkError` (`channelId` TEXT NOT NULL, `messageId` TEXT NOT NULL, PRIMARY KEY(`channelId`, `messageId`), FOREIGN KEY(`channelId`) REFERENCES `RoomChannel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Parent of the error, membership and message tables; its text primary key id is the value
        // every channelId column in them points at.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomChannel` (`id` TEXT NOT NULL, `channelType` TEXT NOT NULL, `messengerId` TEXT, `creatorMessengerId` TEXT NOT NULL, `name` TEXT, `avatarUrl` TEXT, `avatarEmojiShortCode` TEXT, `avatarBgHexColor` TEXT, `companyId` TEXT NOT NULL, `isPrivateConversation` INTEGER NOT NULL, `lastReadDate` INTEGER NOT NULL, `unreadCount` INTEGER NOT NULL, `rootMessageId` TEXT, `localOldestMessageId` TEXT, `isMandatory` INTEGER NOT NULL, `isThreadOnly` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `areDetailsAvailable` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `relatedObjectId` TEXT, `relatedObjectType` TEXT, PRIMARY KEY(`id`))");
        // Join table between channels and users; the composite key forbids duplicate membership
        // rows and already serves lookups by channelId, so only userId gets an index. Deleting
        // either the channel or the user deletes the membership.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomChannelUser` (`channelId` TEXT NOT NULL, `userId` TEXT NOT NULL, PRIMARY KEY(`channelId`, `userId`), FOREIGN KEY(`channelId`) REFERENCES `RoomChannel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `RoomUser`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomChannelUser_userId` ON `RoomChannelUser` (`userId`)");
        // Users have no foreign keys of their own, but deleting one cascades into memberships,
        // user mentions and reactions.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomUser` (`id` TEXT NOT NULL, `almetixId` TEXT NOT NULL, `programEntities` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `nickname` TEXT, `avatar` TEXT, `isAdmin` INTEGER NOT NULL, `isBot` INTEGER NOT NULL, `statusId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Each message belongs to exactly one channel through the non-null channelId; parentId,
        // repliedMessageId and senderId carry no constraint, so a missing parent, replied-to
        // message or sender is neither rejected nor cascaded, and deleting a user leaves their
        // messages in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomMessage` (`id` TEXT NOT NULL, `parentId` TEXT, `repliedMessageId` TEXT, `relatedObjectId` TEXT, `relatedObjectType` TEXT, `channelId` TEXT NOT NULL, `senderId` TEXT NOT NULL, `contents` TEXT NOT NULL, `replyCount` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `isEdited` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isAnonymous` INTEGER NOT NULL, `overriddenAvatar` TEXT, `overriddenName` TEXT, `socialData` TEXT, `survey` TEXT, `messageStatus` TEXT NOT NULL, `headerText` TEXT, `threadParticipantsAvatarUrls` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`channelId`) REFERENCES `RoomChannel`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // parentId is indexed even though it has no foreign key, so filtering messages by parent
        // does not scan the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomMessage_parentId` ON `RoomMessage` (`parentId`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomMessage_channelId` ON `RoomMessage` (`channelId`)");
        // Every column is part of the key, so the same user may be mentioned several times in one
        // message as long as the start/end span differs; messageId leads the key and covers the
        // cascade from RoomMessage, while userId gets the separate index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomUserMention` (`messageId` TEXT NOT NULL, `userId` TEXT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`messageId`, `userId`, `start`, `end`), FOREIGN KEY(`messageId`) REFERENCES `RoomMessage`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `RoomUser`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomUserMention_userId` ON `RoomUserMention` (`userId`)");
        // Alias and notification mentions carry only the message foreign key, and both keys begin
        // with messageId, so neither table needs an index of its own.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomAliasMention` (`messageId` TEXT NOT NULL, `aliasId` TEXT NOT NULL, `aliasName` TEXT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`messageId`, `aliasId`, `aliasName`, `start`, `end`), FOREIGN KEY(`messageId`) REFERENCES `RoomMessage`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomNotificationMention` (`messageId` TEXT NOT NULL, `type` TEXT NOT NULL, `start` INTEGER NOT NULL, `end` INTEGER NOT NULL, PRIMARY KEY(`messageId`, `type`, `start`, `end`), FOREIGN KEY(`messageId`) REFERENCES `RoomMessage`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The key is (id, messageId), so one attachment id can appear under several messages;
        // because messageId is second in the key, it needs its own index for the cascade and for
        // per-message reads.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomAttachment` (`id` TEXT NOT NULL, `messageId` TEXT NOT NULL, `url` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT, `description` TEXT, `favIconUrl` TEXT, `fileSize` INTEGER NOT NULL, PRIMARY KEY(`id`, `messageId`), FOREIGN KEY(`messageId`) REFERENCES `RoomMessage`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomAttachment_messageId` ON `RoomAttachment` (`messageId`)");
        // The key (messageId, shortCodePoint, userId) lets one user add several different
        // reactions to a message but each of them only once, and a reaction disappears with either
        // its message or its user.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RoomReaction` (`shortCodePoint` TEXT NOT NULL, `messageId` TEXT NOT NULL, `userId` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`messageId`, `shortCodePoint`, `userId`), FOREIGN KEY(`messageId`) REFERENCES `RoomMessage`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`userId`) REFERENCES `RoomUser`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_RoomReaction_userId` ON `RoomReaction` (`userId`)");
        // room_master_table holds the schema identity; it is not among the entity tables, so
        // dropAllTables, clearAllTables and the invalidation tracker leave it alone.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row and overwrites any older hash; if this value and
        // the first hash given to RoomOpenHelper ever differ, the next open treats the file as
        // having a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b1267ad9503d4b91dbc296344b498ef')");
      }

      // Used for destructive recreation: removes all twelve entity tables and only then notifies
      // each callback of the destructive migration, so callbacks see the database with the tables
      // gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // room_master_table is not dropped, so its row survives until createAllTables rewrites it.
        db.execSQL("DROP TABLE IF EXISTS `RoomInitError`");
        db.execSQL("DROP TABLE IF EXISTS `RoomChannelError`");
        db.execSQL("DROP TABLE IF EXISTS `RoomChannelBookmarkError`");
        db.execSQL("DROP TABLE IF EXISTS `RoomChannel`");
        db.execSQL("DROP TABLE IF EXISTS `RoomChannelUser`");
        db.execSQL("DROP TABLE IF EXISTS `RoomUser`");
        db.execSQL("DROP TABLE IF EXISTS `RoomMessage`");
        db.execSQL("DROP TABLE IF EXISTS `RoomUserMention`");
        db.execSQL("DROP TABLE IF EXISTS `RoomAliasMention`");
        db.execSQL("DROP TABLE IF EXISTS `RoomNotificationMention`");
        db.execSQL("DROP TABLE IF EXISTS `RoomAttachment`");
        db.execSQL("DROP TABLE IF EXISTS `RoomReaction`");
        // The inherited callback list may be null, so this loop and the ones below check for null
        // first and read the size once before iterating by index.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Only forwards the create event to each registered callback; the tables themselves come
      // from createAllTables.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Prepares every newly opened connection, in a fixed order: record it, enable foreign keys,
      // start change tracking, then hand it to callbacks.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open connection in the inherited mDatabase field before any other setup step
        // on it.
        mDatabase = db;
        // SQLite starts each connection with foreign-key enforcement off; switching it on here, on
        // every open, is what makes the ON DELETE CASCADE clauses take effect, and doing it before
        // the callbacks means their writes are already checked.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection for the tables listed in
        // createInvalidationTracker, before any callback can write.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before migration steps and removes full-text-search sync triggers from the file.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks the twelve tables in creation order by building the expected TableInfo of columns,
      // foreign keys and indices and comparing it with what TableInfo.read finds in the file; the
      // first mismatch returns a failed result naming that table, later tables go unchecked, and
      // the open helper does not accept the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsRoomInitError = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type affinity, not-null flag, position in the primary key (0
        // when outside it), default value and origin; pk is position 1 of a one-column key.
        _columnsRoomInitError.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomInitError.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomInitError.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // RoomInitError has no foreign keys or indices, so both sets are created empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomInitError = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomInitError = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomInitError = new TableInfo("RoomInitError", _columnsRoomInitError, _foreignKeysRoomInitError, _indicesRoomInitError);
        // Reads the table's current columns, foreign keys and indices from the open file for
        // comparison.
        final TableInfo _existingRoomInitError = TableInfo.read(db, "RoomInitError");
        if (!_infoRoomInitError.equals(_existingRoomInitError)) {
          // The message gives the table and its entity class, then the expected and found
          // descriptions one after the other, so a broken migration can be traced from the failure
          // text.
          return new RoomOpenHelper.ValidationResult(false, "RoomInitError(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomInitError).\n"
                  + " Expected:\n" + _infoRoomInitError + "\n"
                  + " Found:\n" + _existingRoomInitError);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomChannelError = new HashMap<String, TableInfo.Column>(3);
        _columnsRoomChannelError.put("pk", new TableInfo.Column("pk", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannelError.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannelError.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomChannelError = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns; swapping CASCADE and NO ACTION here would no
        // longer match the CREATE TABLE clause and fail validation.
        _foreignKeysRoomChannelError.add(new TableInfo.ForeignKey("RoomChannel", "CASCADE", "NO ACTION", Arrays.asList("channelId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomChannelError = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, uniqueness, columns and sort orders, and the name has to match
        // the CREATE INDEX statement above.
        _indicesRoomChannelError.add(new TableInfo.Index("index_RoomChannelError_channelId", false, Arrays.asList("channelId"), Arrays.asList("ASC")));
        final TableInfo _infoRoomChannelError = new TableInfo("RoomChannelError", _columnsRoomChannelError, _foreignKeysRoomChannelError, _indicesRoomChannelError);
        final TableInfo _existingRoomChannelError = TableInfo.read(db, "RoomChannelError");
        if (!_infoRoomChannelError.equals(_existingRoomChannelError)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomChannelError(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelError).\n"
                  + " Expected:\n" + _infoRoomChannelError + "\n"
                  + " Found:\n" + _existingRoomChannelError);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomChannelBookmarkError = new HashMap<String, TableInfo.Column>(2);
        // channelId and messageId take key positions 1 and 2, matching PRIMARY KEY(channelId,
        // messageId); listing them in a different order in either place counts as a different
        // schema.
        _columnsRoomChannelBookmarkError.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannelBookmarkError.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomChannelBookmarkError = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRoomChannelBookmarkError.add(new TableInfo.ForeignKey("RoomChannel", "CASCADE", "NO ACTION", Arrays.asList("channelId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomChannelBookmarkError = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomChannelBookmarkError = new TableInfo("RoomChannelBookmarkError", _columnsRoomChannelBookmarkError, _foreignKeysRoomChannelBookmarkError, _indicesRoomChannelBookmarkError);
        final TableInfo _existingRoomChannelBookmarkError = TableInfo.read(db, "RoomChannelBookmarkError");
        if (!_infoRoomChannelBookmarkError.equals(_existingRoomChannelBookmarkError)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomChannelBookmarkError(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelBookmarkError).\n"
                  + " Expected:\n" + _infoRoomChannelBookmarkError + "\n"
                  + " Found:\n" + _existingRoomChannelBookmarkError);
        }
        // The capacity passed to each map is the table's column count, here 21; it only sizes the
        // map, while its entries are what get compared.
        final HashMap<String, TableInfo.Column> _columnsRoomChannel = new HashMap<String, TableInfo.Column>(21);
        _columnsRoomChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("channelType", new TableInfo.Column("channelType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("messengerId", new TableInfo.Column("messengerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("creatorMessengerId", new TableInfo.Column("creatorMessengerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("avatarEmojiShortCode", new TableInfo.Column("avatarEmojiShortCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("avatarBgHexColor", new TableInfo.Column("avatarBgHexColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("isPrivateConversation", new TableInfo.Column("isPrivateConversation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("lastReadDate", new TableInfo.Column("lastReadDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("rootMessageId", new TableInfo.Column("rootMessageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("localOldestMessageId", new TableInfo.Column("localOldestMessageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("isMandatory", new TableInfo.Column("isMandatory", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("isThreadOnly", new TableInfo.Column("isThreadOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("isHidden", new TableInfo.Column("isHidden", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("areDetailsAvailable", new TableInfo.Column("areDetailsAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("relatedObjectId", new TableInfo.Column("relatedObjectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannel.put("relatedObjectType", new TableInfo.Column("relatedObjectType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // RoomChannel has no foreign keys and no indices besides its primary key, so both sets
        // stay empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomChannel = new TableInfo("RoomChannel", _columnsRoomChannel, _foreignKeysRoomChannel, _indicesRoomChannel);
        final TableInfo _existingRoomChannel = TableInfo.read(db, "RoomChannel");
        if (!_infoRoomChannel.equals(_existingRoomChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomChannel(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannel).\n"
                  + " Expected:\n" + _infoRoomChannel + "\n"
                  + " Found:\n" + _existingRoomChannel);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomChannelUser = new HashMap<String, TableInfo.Column>(2);
        _columnsRoomChannelUser.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomChannelUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Membership rows have two parents, so two foreign keys are expected here, one per CREATE
        // TABLE clause.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomChannelUser = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysRoomChannelUser.add(new TableInfo.ForeignKey("RoomChannel", "CASCADE", "NO ACTION", Arrays.asList("channelId"), Arrays.asList("id")));
        _foreignKeysRoomChannelUser.add(new TableInfo.ForeignKey("RoomUser", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomChannelUser = new HashSet<TableInfo.Index>(1);
        _indicesRoomChannelUser.add(new TableInfo.Index("index_RoomChannelUser_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoRoomChannelUser = new TableInfo("RoomChannelUser", _columnsRoomChannelUser, _foreignKeysRoomChannelUser, _indicesRoomChannelUser);
        final TableInfo _existingRoomChannelUser = TableInfo.read(db, "RoomChannelUser");
        if (!_infoRoomChannelUser.equals(_existingRoomChannelUser)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomChannelUser(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomChannelUser).\n"
                  + " Expected:\n" + _infoRoomChannelUser + "\n"
                  + " Found:\n" + _existingRoomChannelUser);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomUser = new HashMap<String, TableInfo.Column>(10);
        _columnsRoomUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("almetixId", new TableInfo.Column("almetixId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("programEntities", new TableInfo.Column("programEntities", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("isAdmin", new TableInfo.Column("isAdmin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("isBot", new TableInfo.Column("isBot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUser.put("statusId", new TableInfo.Column("statusId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoomUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomUser = new TableInfo("RoomUser", _columnsRoomUser, _foreignKeysRoomUser, _indicesRoomUser);
        final TableInfo _existingRoomUser = TableInfo.read(db, "RoomUser");
        if (!_infoRoomUser.equals(_existingRoomUser)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomUser(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUser).\n"
                  + " Expected:\n" + _infoRoomUser + "\n"
                  + " Found:\n" + _existingRoomUser);
        }
        // RoomMessage's 21 columns must be listed with the same names, types and nullability as
        // its CREATE TABLE statement; a column added to one and not the other fails validation on
        // the next open.
        final HashMap<String, TableInfo.Column> _columnsRoomMessage = new HashMap<String, TableInfo.Column>(21);
        _columnsRoomMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("parentId", new TableInfo.Column("parentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("repliedMessageId", new TableInfo.Column("repliedMessageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("relatedObjectId", new TableInfo.Column("relatedObjectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("relatedObjectType", new TableInfo.Column("relatedObjectType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("senderId", new TableInfo.Column("senderId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("contents", new TableInfo.Column("contents", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("replyCount", new TableInfo.Column("replyCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("isEdited", new TableInfo.Column("isEdited", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("isAnonymous", new TableInfo.Column("isAnonymous", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("overriddenAvatar", new TableInfo.Column("overriddenAvatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("overriddenName", new TableInfo.Column("overriddenName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("socialData", new TableInfo.Column("socialData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("survey", new TableInfo.Column("survey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("messageStatus", new TableInfo.Column("messageStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("headerText", new TableInfo.Column("headerText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomMessage.put("threadParticipantsAvatarUrls", new TableInfo.Column("threadParticipantsAvatarUrls", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomMessage = new HashSet<TableInfo.ForeignKey>(1);
        // Only channelId is a foreign key; parentId appears in the index set below but not here.
        _foreignKeysRoomMessage.add(new TableInfo.ForeignKey("RoomChannel", "CASCADE", "NO ACTION", Arrays.asList("channelId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomMessage = new HashSet<TableInfo.Index>(2);
        _indicesRoomMessage.add(new TableInfo.Index("index_RoomMessage_parentId", false, Arrays.asList("parentId"), Arrays.asList("ASC")));
        _indicesRoomMessage.add(new TableInfo.Index("index_RoomMessage_channelId", false, Arrays.asList("channelId"), Arrays.asList("ASC")));
        final TableInfo _infoRoomMessage = new TableInfo("RoomMessage", _columnsRoomMessage, _foreignKeysRoomMessage, _indicesRoomMessage);
        final TableInfo _existingRoomMessage = TableInfo.read(db, "RoomMessage");
        if (!_infoRoomMessage.equals(_existingRoomMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomMessage(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomMessage).\n"
                  + " Expected:\n" + _infoRoomMessage + "\n"
                  + " Found:\n" + _existingRoomMessage);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomUserMention = new HashMap<String, TableInfo.Column>(4);
        _columnsRoomUserMention.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUserMention.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Every mention column is in the key, so positions run 1 to 4 in PRIMARY KEY order with
        // none left at 0.
        _columnsRoomUserMention.put("start", new TableInfo.Column("start", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomUserMention.put("end", new TableInfo.Column("end", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomUserMention = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysRoomUserMention.add(new TableInfo.ForeignKey("RoomMessage", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        _foreignKeysRoomUserMention.add(new TableInfo.ForeignKey("RoomUser", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomUserMention = new HashSet<TableInfo.Index>(1);
        _indicesRoomUserMention.add(new TableInfo.Index("index_RoomUserMention_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoRoomUserMention = new TableInfo("RoomUserMention", _columnsRoomUserMention, _foreignKeysRoomUserMention, _indicesRoomUserMention);
        final TableInfo _existingRoomUserMention = TableInfo.read(db, "RoomUserMention");
        if (!_infoRoomUserMention.equals(_existingRoomUserMention)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomUserMention(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomUserMention).\n"
                  + " Expected:\n" + _infoRoomUserMention + "\n"
                  + " Found:\n" + _existingRoomUserMention);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomAliasMention = new HashMap<String, TableInfo.Column>(5);
        _columnsRoomAliasMention.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAliasMention.put("aliasId", new TableInfo.Column("aliasId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // aliasName is part of the key at position 3, so two rows differing only by alias name are
        // both kept.
        _columnsRoomAliasMention.put("aliasName", new TableInfo.Column("aliasName", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAliasMention.put("start", new TableInfo.Column("start", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAliasMention.put("end", new TableInfo.Column("end", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomAliasMention = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRoomAliasMention.add(new TableInfo.ForeignKey("RoomMessage", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomAliasMention = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomAliasMention = new TableInfo("RoomAliasMention", _columnsRoomAliasMention, _foreignKeysRoomAliasMention, _indicesRoomAliasMention);
        final TableInfo _existingRoomAliasMention = TableInfo.read(db, "RoomAliasMention");
        if (!_infoRoomAliasMention.equals(_existingRoomAliasMention)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomAliasMention(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAliasMention).\n"
                  + " Expected:\n" + _infoRoomAliasMention + "\n"
                  + " Found:\n" + _existingRoomAliasMention);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomNotificationMention = new HashMap<String, TableInfo.Column>(4);
        _columnsRoomNotificationMention.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomNotificationMention.put("type", new TableInfo.Column("type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomNotificationMention.put("start", new TableInfo.Column("start", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomNotificationMention.put("end", new TableInfo.Column("end", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomNotificationMention = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRoomNotificationMention.add(new TableInfo.ForeignKey("RoomMessage", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomNotificationMention = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRoomNotificationMention = new TableInfo("RoomNotificationMention", _columnsRoomNotificationMention, _foreignKeysRoomNotificationMention, _indicesRoomNotificationMention);
        final TableInfo _existingRoomNotificationMention = TableInfo.read(db, "RoomNotificationMention");
        if (!_infoRoomNotificationMention.equals(_existingRoomNotificationMention)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomNotificationMention(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomNotificationMention).\n"
                  + " Expected:\n" + _infoRoomNotificationMention + "\n"
                  + " Found:\n" + _existingRoomNotificationMention);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomAttachment = new HashMap<String, TableInfo.Column>(9);
        _columnsRoomAttachment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAttachment.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAttachment.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAttachment.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAttachment.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAttachment.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAttachment.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAttachment.put("favIconUrl", new TableInfo.Column("favIconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomAttachment.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomAttachment = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRoomAttachment.add(new TableInfo.ForeignKey("RoomMessage", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomAttachment = new HashSet<TableInfo.Index>(1);
        _indicesRoomAttachment.add(new TableInfo.Index("index_RoomAttachment_messageId", false, Arrays.asList("messageId"), Arrays.asList("ASC")));
        final TableInfo _infoRoomAttachment = new TableInfo("RoomAttachment", _columnsRoomAttachment, _foreignKeysRoomAttachment, _indicesRoomAttachment);
        final TableInfo _existingRoomAttachment = TableInfo.read(db, "RoomAttachment");
        if (!_infoRoomAttachment.equals(_existingRoomAttachment)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomAttachment(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomAttachment).\n"
                  + " Expected:\n" + _infoRoomAttachment + "\n"
                  + " Found:\n" + _existingRoomAttachment);
        }
        final HashMap<String, TableInfo.Column> _columnsRoomReaction = new HashMap<String, TableInfo.Column>(4);
        // Position follows key order, not column order: shortCodePoint is declared first in the
        // table but is second in PRIMARY KEY(messageId, shortCodePoint, userId), so it gets 2,
        // messageId 1 and userId 3.
        _columnsRoomReaction.put("shortCodePoint", new TableInfo.Column("shortCodePoint", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomReaction.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoomReaction.put("userId", new TableInfo.Column("userId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        // createdAt is outside the key, so position 0.
        _columnsRoomReaction.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoomReaction = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysRoomReaction.add(new TableInfo.ForeignKey("RoomMessage", "CASCADE", "NO ACTION", Arrays.asList("messageId"), Arrays.asList("id")));
        _foreignKeysRoomReaction.add(new TableInfo.ForeignKey("RoomUser", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesRoomReaction = new HashSet<TableInfo.Index>(1);
        _indicesRoomReaction.add(new TableInfo.Index("index_RoomReaction_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoRoomReaction = new TableInfo("RoomReaction", _columnsRoomReaction, _foreignKeysRoomReaction, _indicesRoomReaction);
        final TableInfo _existingRoomReaction = TableInfo.read(db, "RoomReaction");
        if (!_infoRoomReaction.equals(_existingRoomReaction)) {
          return new RoomOpenHelper.ValidationResult(false, "RoomReaction(hr.vellenex.feature.messaging.data.databaseobject.entity.RoomReaction).\n"
                  + " Expected:\n" + _infoRoomReaction + "\n"
                  + " Found:\n" + _existingRoomReaction);
        }
        // Reached only when all twelve tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b1267ad9503d4b91dbc296344b498ef", "850a639d236f3c214a26942cf4e61ad3");
    // File name and context come from the database configuration; a null name gives an in-memory
    // database with no file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory chosen in the configuration supplies the SQLite implementation, and
    // RoomOpenHelper receives its open, create and version-change events through the callback set
    // above.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No shadow tables or views exist in this schema, so both maps are empty; the tracker watches
  // the twelve entity tables named below, whose names have to match those used in createAllTables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RoomInitError","RoomChannelError","RoomChannelBookmarkError","RoomChannel","RoomChannelUser","RoomUser","RoomMessage","RoomUserMention","RoomAliasMention","RoomNotificationMention","RoomAttachment","RoomReaction");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread unless main-thread queries were allowed, since the
    // deletes, checkpoint and VACUUM below all block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so either every table is emptied or, on failure, none
      // is.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `RoomInitError`");
      _db.execSQL("DELETE FROM `RoomChannelError`");
      _db.execSQL("DELETE FROM `RoomChannelBookmarkError`");
      // With foreign keys on, deleting channels here also cascades into their memberships, error
      // rows and messages, and through messages into mentions, attachments and reactions, so
      // several of the later DELETEs find few or no rows.
      _db.execSQL("DELETE FROM `RoomChannel`");
      _db.execSQL("DELETE FROM `RoomChannelUser`");
      _db.execSQL("DELETE FROM `RoomUser`");
      _db.execSQL("DELETE FROM `RoomMessage`");
      _db.execSQL("DELETE FROM `RoomUserMention`");
      _db.execSQL("DELETE FROM `RoomAliasMention`");
      _db.execSQL("DELETE FROM `RoomNotificationMention`");
      _db.execSQL("DELETE FROM `RoomAttachment`");
      _db.execSQL("DELETE FROM `RoomReaction`");
      // Reached only after the last DELETE; an exception from any statement skips it, and
      // endTransaction below then rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded; afterwards the write-ahead log is checkpointed
      // so the changes are written into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when this call was nested in an
      // outer one that is still open; otherwise it rebuilds the file and gives back the space
      // freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converters its implementation declares, so the base class
  // can check that every required converter was supplied when the database is built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChannelDao.class, ChannelDaoImpl.getRequiredTypeConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getRequiredTypeConverters());
    return _typeConvertersMap;
  }

  // No auto-migration specs are needed, so an empty set is returned.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No automatic migrations are declared, so the list is empty and version changes rely on other
  // migration paths.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked lazy creation: the unlocked read returns the cached instance on the fast path;
  // otherwise the check is repeated under the lock on this instance, so two threads racing here
  // still end up sharing a single MessageDaoImpl.
  @Override
  public MessageDao messagingDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDaoImpl(this);
        }
        return _messageDao;
      }
    }
  }

  // Returns the shared ChannelDaoImpl, created lazily the same way as in messagingDao; both
  // accessors lock on this instance, so first-time creation of one DAO briefly blocks first-time
  // creation of the other.
  @Override
  public ChannelDao errorDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDaoImpl(this);
        }
        return _channelDao;
      }
    }
  }
}
