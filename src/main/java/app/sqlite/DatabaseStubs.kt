package app.sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Stub database operations that are not supported here.
 */
object DatabaseStubs {

    /**
     * Executes a raw SQL statement with optional bind arguments. Not supported: always throws
     * [UnsupportedOperationException].
     *
     * @param database The database to execute the statement against.
     * @param sql The raw SQL statement to execute.
     * @param bindArgs The bind arguments for the SQL statement.
     */
    @JvmStatic
    fun execSql(
        database: SupportSQLiteDatabase?,
        sql: String,
        @SuppressLint("ArrayReturn") bindArgs: @JvmSuppressWildcards Array<Any>?,
    ) {
        // Throws before any argument is read, so a null database, SQL text or bind arguments never
        // change the outcome. Callers must handle the exception.
        throw UnsupportedOperationException()
    }

    /**
     * Always returns `false`.
     */
    @JvmStatic
    fun isTransactionActive(database: SupportSQLiteDatabase?): Boolean = false
}
