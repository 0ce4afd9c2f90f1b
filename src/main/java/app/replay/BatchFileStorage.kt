package app.replay

import androidx.annotation.WorkerThread
import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import app.logging2.TaggedLogger
import sampling.StorageUtil

internal class BatchFileStorage @JvmOverloads constructor(
    appFilesLocation: String,
    private val storageUtil: StorageUtil = StorageUtil(),
    private val maxSizeBytes: Long = Session_Replay_File_Storage_Size_MB
) {
    private val logger = TaggedLogger("BatchWriterReader")

    // Counter added to the current timestamp to avoid name collisions
    private val fileCounter = AtomicInteger(0)
    private val folderPath = "$appFilesLocation${File.separator}cs${File.separator}replay"

    /**
     * Checks the current size of the stored files against the maximum size limit.
     * If that limit is exceeded all files are deleted from storage.
     */
    fun enforceSizeLimit() {
        val folderSizeOnDisk = storageUtil.getFolderSize(folderPath)
        logger.debug("current size of path $folderPath is $folderSizeOnDisk bytes")
        // The limit must be strictly exceeded. Then the whole folder is deleted, not just the
        // oldest files.
        if (maxSizeBytes < folderSizeOnDisk) {
            logger.debug("space used on path $folderPath has reached $folderSizeOnDisk bytes. it will be deleted")
            storageUtil.deleteFolder(File(folderPath))
        }
    }

    /**
     * Deletes a specific file given by its id.
     */
    @WorkerThread
    fun deleteFile(batchId: Long) {
        val targetPath = "$folderPath${File.separator}$batchId"
        logger.debug("deleting file on path: $targetPath")
        val removed = storageUtil.deleteFile(targetPath)
        if (!removed) {
            logger.warn("failed to delete file for, file $batchId in path $targetPath")
        }
    }

    @WorkerThread
    fun writeBatch(batch: StoredBatch) {
        // the timestamp fills the upper bits, the lower 19 bits hold the counter
        val writeTime = (System.currentTimeMillis() shl 19) + (
            fileCounter.incrementAndGet() % 524_288
            )
        val targetPath = "$folderPath${File.separator}$writeTime"
        logger.debug("Storing file to path: $targetPath")
        // make sure the folder exists
        storageUtil.createFolder(folderPath)
        storageUtil.writeFile(targetPath, batch.toBytes(), true)
    }

    @WorkerThread
    fun listBatchIds(): ArrayList<Long> {
        val batchIds = ArrayList<Long>()
        val filesFound = storageUtil.listFiles(folderPath)
        // A failed listing yields an empty list instead of an error.
        if (filesFound == null) {
            logger.error("error while listing folder, returning an empty array.")
        } else {
            filesFound.forEach { file ->
                try {
                    // Files whose names are not numbers are logged and left out of the result.
                    batchIds.add(file.toLong())
                } catch (e: NumberFormatException) {
                    logger.logException(e, "Failed to parse the file name $file to Long")
                }
            }
            // The timestamp fills the upper bits, so ascending ids follow write order.
            batchIds.sort()
        }
        return batchIds
    }

    @WorkerThread
    fun readBatch(batchId: Long): StoredBatch {
        logger.debug("Retrieving file content for id $batchId")
        val targetPath = "$folderPath${File.separator}$batchId"
        val batchBytes = storageUtil.readFile(targetPath)
        return StoredBatch.StoredBatchDecoder.fromBytes(batchBytes)
    }

    companion object {
        /**
         * 20mo of the sdk working dir of the app will be used for buffered replay logs
         */
        private const val Session_Replay_File_Storage_Size_MB = 20L * 1024 * 1024
    }
}
