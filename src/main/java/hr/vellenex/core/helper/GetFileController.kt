/*
 * Lets an activity get a file into a numbered slot, either by picking an image or document or by
 * taking a camera photo, and reports the outcome through a Listener. The launchers are registered
 * in onCreate. pickFile and launchTakePicture store the slot in pendingFileNumber before
 * launching, and the result callbacks read it back. Picked content is copied to a local file on IO
 * and handed back on Main, while a photo is written straight into a temp file shared through
 * FileProvider. The slot files and the pending slot survive activity recreation through the saved
 * state registry, and are deleted only when the activity finishes.
 */
package hr.vellenex.core.helper

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.common.MimeType as FileType
import app.common.copyUriToFile as toLocalFile
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import timber.log.Timber

class GetFileController(
    private val activity: ComponentActivity,
    private var listener: Listener?,
) : DefaultLifecycleObserver,
    KoinComponent {
    private lateinit var pickMediaContract: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var pickFileContract: ActivityResultLauncher<Array<String>>
    private lateinit var takePictureContract: ActivityResultLauncher<Uri>
    private lateinit var requestCameraPermissionContract: ActivityResultLauncher<String>
    /**
     * Slot of the pick or photo in flight. The launcher results carry no slot, so every callback
     * and the copy rely on this value.
     */
    private var pendingFileNumber = 0

    /**
     * Maps each slot number to its current local file. onCreate reads back only slots 0 to
     * MAX_FILES - 1.
     */
    private val pickedFiles = mutableMapOf<Int, File>()
    /**
     * Cancelled in onDestroy, so a copy still running then never reaches the listener.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        activity.lifecycle.addObserver(this)

        // Registering throws IllegalArgumentException when the key is already taken, for example
        // by a second controller on the same activity. That case is logged and passed to the
        // listener.
        try {
            activity.savedStateRegistry.registerSavedStateProvider(CONTROLLER_SAVED_STATE) {
                saveState()
            }
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "savedStateRegistry failed")
            listener?.onError(e)
        }
    }

    /**
     * Runs from onCreate. Until it has run, pickFile and launchTakePicture would hit uninitialized
     * lateinit launchers.
     */
    private fun registerLaunchers() {
        pickMediaContract = activity.registerForActivityResult(ActivityResultContracts.PickVisualMedia(), ::onPickMediaResult)
        pickFileContract = activity.registerForActivityResult(ActivityResultContracts.OpenDocument(), ::onPickFileResult)
        takePictureContract = activity.registerForActivityResult(ActivityResultContracts.TakePicture(), ::onTakePictureResult)

        requestCameraPermissionContract = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            ::onCameraPermissionResult,
        )
    }

    private fun onPickMediaResult(uri: Uri?) {
        if (uri != null) {
            savePickedFileUri(uri)
        } else {
            listener?.onError(Exception("uri is null"))
        }
    }

    private fun onPickFileResult(uri: Uri?) {
        if (uri != null) {
            savePickedFileUri(uri)
        } else {
            listener?.onError(Exception("uri is null"))
        }
    }

    /**
     * The temp file was put in the slot when the camera launched. On a cancel it stays there until
     * that slot is reused or the activity finishes.
     */
    private fun onTakePictureResult(success: Boolean) {
        val file = pickedFiles[pendingFileNumber]

        if (success && file != null) {
            listener?.onPictureTaken(file)
        } else {
            listener?.onError(Exception("error while taking picture"))
        }
    }

    /**
     * A refused permission ends here with no callback to the listener.
     */
    private fun onCameraPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            takePicture(pendingFileNumber)
        }
    }

    /**
     * One entry per slot, for example slot 3 is saved under "controller_saved_file_path_3", and
     * the slot of the pending pick or photo.
     */
    private fun saveState() = Bundle().apply {
        putInt(CONTROLLER_PENDING_FILE_NUMBER, pendingFileNumber)
        pickedFiles.forEach { (fileNumber, file) ->
            putString("$CONTROLLER_SAVED_FILE_PATH$fileNumber", file.absolutePath)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        registerLaunchers()

        // Returns null on a first creation. After recreation it yields the bundle from saveState,
        // and only once.
        activity.savedStateRegistry.consumeRestoredStateForKey(CONTROLLER_SAVED_STATE)?.run {
            pendingFileNumber = getInt(CONTROLLER_PENDING_FILE_NUMBER)
            repeat(MAX_FILES) { fileNumber ->
                getString("$CONTROLLER_SAVED_FILE_PATH$fileNumber")?.let { path -> pickedFiles[fileNumber] = File(path) }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        scope.cancel()
        // The files are deleted only once the activity finishes: a recreated activity (a rotation,
        // or the system releasing it while the camera is open) reads their paths back from the saved state.
        if (activity.isFinishing) pickedFiles.forEach { deleteFile(it.value) }
    }

    private fun deleteFile(file: File?) {
        // A slot with no file yet gives null, which is skipped.
        if (file == null) return

        try {
            file.delete()
        } catch (e: IOException) {
            Timber.e(e, "deleteFile failed")
            listener?.onError(e)
        } catch (e: SecurityException) {
            Timber.e(e, "Cannot delete this file")
            listener?.onError(e)
        }
    }

    fun pickFile(fileNumber: Int = 0, fileTypes: Array<FileType> = arrayOf(FileType.ANY)) {
        require(listener != null) { "A listener must be set before calling pickFile()" }
        // An empty array falls back to ANY.
        val types = fileTypes.takeIf { it.isNotEmpty() } ?: arrayOf(FileType.ANY)
        // Only an all-IMAGE list uses the photo picker. A mix such as [IMAGE, ANY] opens the
        // document picker with both MIME types.
        val isOnlyImages = types.all { it == FileType.IMAGE }
        pendingFileNumber = fileNumber

        try {
            if (isOnlyImages) {
                pickMediaContract.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } else {
                pickFileContract.launch(types.map { it.mimeType }.toTypedArray())
            }
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "pickPicture failed")
            listener?.onError(e)
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun launchTakePicture(fileNumber: Int = 0) {
        require(listener != null) { "A listener must be set before calling launchTakePicture" }
        pendingFileNumber = fileNumber

        // If the permission is missing, the request result continues in onCameraPermissionResult,
        // which takes the slot from pendingFileNumber.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestCameraPermissionContract.launch(Manifest.permission.CAMERA)
        } else {
            takePicture(fileNumber)
        }
    }

    private fun takePicture(fileNumber: Int) {
        // Deletes the previous photo in this slot before a new temp file replaces it.
        pickedFiles[fileNumber]?.delete()
        // createTempFile puts random digits between prefix and suffix, so repeated photos never
        // clash.
        val file = File.createTempFile("almetix", ".png", activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES))

        // The authority must match a FileProvider declared for this package.
        val fileUri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)

        try {
            takePictureContract.launch(fileUri)
            // The slot is recorded only after the launch succeeds, so with no camera app the new
            // file is never tracked.
            pickedFiles[fileNumber] = file
        } catch (e: ActivityNotFoundException) {
            Timber.e(e, "takePicture failed")
            listener?.onError(e)
        }
    }

    private fun savePickedFileUri(uri: Uri) {
        listener?.onLoadingChanged(true)
        // Removes the previous copy in this slot before the new copy is made.
        val fileToDelete = pickedFiles[pendingFileNumber]
        deleteFile(fileToDelete)

        // The copy is made on IO. Results and the loading flag go back on Main. The copy is handed
        // to the listener and kept in its slot, so the next pick in that slot or the activity
        // finishing deletes it.
        scope.launch {
            val pickedFile = uri.toLocalFile(activity)
            withContext(Dispatchers.Main) {
                // Uses pendingFileNumber as it stands when the copy finishes. A pick started for
                // another slot in the meantime would change it.
                pickedFiles[pendingFileNumber] = pickedFile
                listener?.onLoadingChanged(false)
                // A zero-length copy is reported as onError(null). On success the listener gets
                // both the file and the source URI.
                if (pickedFile.length() > 0) {
                    listener?.onPictureTaken(pickedFile)
                    listener?.onFilePicked(uri)
                } else {
                    listener?.onError(null)
                }
            }
        }
    }

    /**
     * Every method has an empty default, so an implementer overrides only what it needs.
     */
    interface Listener {
        fun onPictureTaken(file: File) {}
        fun onFilePicked(uri: Uri) {}
        fun onError(exception: Exception?) {}
        fun onLoadingChanged(isLoading: Boolean) {}
    }

    companion object {
        private const val MAX_FILES = 10
        private const val CONTROLLER_SAVED_STATE = "controller_saved_state"
        private const val CONTROLLER_SAVED_FILE_PATH = "controller_saved_file_path_"
        private const val CONTROLLER_PENDING_FILE_NUMBER = "controller_pending_file_number"
    }
}
