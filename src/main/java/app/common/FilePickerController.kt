package app.common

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
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import org.koin.core.component.KoinComponent

/**
 * Controller used to take or pick pictures from Gallery
 * To be used in an Activity
 */
@Suppress("unused")
class FilePickerController(
    private val activity: ComponentActivity,
    private var listener: ResultListener?,
) : DefaultLifecycleObserver, KoinComponent {

    // files are stored to make sure they stay in memory even if lifecycle is killed
    private val files = mutableMapOf<Int, File>()


    // the slot designed by the developer when taking or using a picture
    // used later to retrieve the right file (or Uri)
    private var pendingFileNumber: Int = 0

    private lateinit var pickMediaContract: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var pickFileContract: ActivityResultLauncher<Array<String>>
    private lateinit var takePictureContract: ActivityResultLauncher<Uri>
    private lateinit var requestCameraPermissionContract: ActivityResultLauncher<String>


    private val scope = CoroutineScope(Dispatchers.IO)

    // When this is called, onCreate() was not called yet, add an observer
    init {
        activity.lifecycle.addObserver(this)
        try {
            // Registering the same key twice on one registry throws IllegalArgumentException, so
            // only one controller per activity can save its state.
            activity.savedStateRegistry.registerSavedStateProvider(SAVED_STATE_KEY) { saveState() }
        } catch (e: IllegalArgumentException) {
            Logger.instance.e(e, "savedStateRegistry failed")
            listener?.onError(e)
        }
    }

    /**
     * Only the absolute path is stored, under "controller_saved_file_path_<slot>", with the pending
     * slot. onCreate reads back only slots 0 to 9.
     */
    private fun saveState(): Bundle {
        return Bundle().apply {
            putInt(SAVED_PENDING_FILE_NUMBER_KEY, pendingFileNumber)
            files.forEach { (key, file) ->
                putString("${SAVED_FILE_PATH_KEY}${key}", file.absolutePath)
            }
        }
    }

    /**
     * Set a listener to get ready on ready or on error events
     */
    fun setListener(listener: ResultListener): Unit {
        this.listener = listener
    }

    private fun registerLaunchers() {
        pickMediaContract = activity.registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            handleMediaPicked(uri)
        }

        pickFileContract = activity.registerForActivityResult(
            ActivityResultContracts.OpenDocument()
        ) { uri ->
            handleDocumentPicked(uri)
        }

        takePictureContract = activity.registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { isSuccess ->
            handlePictureTaken(isSuccess)
        }

        requestCameraPermissionContract = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            handlePermissionResult(isGranted)
        }
    }

    private fun handleMediaPicked(uri: Uri?) {
        uri?.let {
            copyPickedFile(it)
        } ?: listener?.onError(Exception("uri is null"))
    }

    private fun handleDocumentPicked(uri: Uri?) {
        uri?.let {
            copyPickedFile(it)
        } ?: listener?.onError(Exception("uri is null"))
    }

    private fun handlePictureTaken(isSuccess: Boolean) {
        // The file is looked up by the slot of the last request. A slot with no file is reported
        // as a capture error.
        val file = files[pendingFileNumber]
        if (isSuccess && file != null) {
            listener?.onFileReady(file)
        } else {
            listener?.onError(Exception("error while taking picture"))
        }
    }

    /**
     * When permission is denied, no listener callback is made.
     */
    private fun handlePermissionResult(isGranted: Boolean) {
        if (isGranted) {
            startCameraCapture(pendingFileNumber)
        }
    }

    /**
     * A null file is ignored. Failures are logged and sent to the listener, never rethrown.
     */
    private fun deleteFile(file: File?) {
        try {
            file?.delete()
        } catch (e: IOException) {
            Logger.instance.e(e, "deleteFile failed")
            listener?.onError(e)
        } catch (e: SecurityException) {
            Logger.instance.e(e, "Cannot delete this file")
            listener?.onError(e)
        }
    }

    private fun startCameraCapture(pictureNumber: Int) {
        // delete any previously (re)created file
        files[pictureNumber]?.delete()

        // A random number is inserted between prefix and suffix, e.g. "photo123456.png". If
        // getExternalFilesDir returns null, the system temp directory is used.
        val file = File.createTempFile(
            FILE_STARTS_WITH,
            FILE_ENDS_WITH,
            activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
        )

        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // in one of its configured paths; otherwise IllegalArgumentException is thrown.
        val uri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".fileprovider",
            file,
        )

        try {
            takePictureContract.launch(uri)
            // The slot is only assigned once the camera activity was found.
            files[pictureNumber] = file
        } catch (e: ActivityNotFoundException) {
            Logger.instance.e(e, "takePicture failed")
            listener?.onError(e)
        }
    }

    private fun copyPickedFile(pickedFileUri: Uri) {
        listener?.onLoadingChanged(true)
        // This runs on the caller thread before the copy starts.
        deleteFile(files[pendingFileNumber]) // delete the previously stored file before reassigning
        // The copy runs on IO and results are delivered on Main. onDestroy cancels this scope, so
        // no callback arrives after destroy.
        scope.launch {
            val createTempFile = pickedFileUri.copyUriToFile(activity)

            withContext(Dispatchers.Main) {
                files[pendingFileNumber] = createTempFile
                listener?.onLoadingChanged(false)
                // A zero-length copy counts as failure, including a genuinely empty source.
                if (createTempFile.length() > 0) {
                    listener?.onFileReady(createTempFile)
                    // onFileReady always comes before onUriReady, and both only on success.
                    listener?.onUriReady(pickedFileUri)
                } else {
                    listener?.onError(null) // could not copy the file
                }
            }
        }
    }

    fun takePicture(pictureNumber: Int = 0) {
        requireNotNull(listener) { "A listener must be set before calling launchTakePicture" }
        pendingFileNumber = pictureNumber
        // Any state other than PERMISSION_DENIED is treated as granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            requestCameraPermissionContract.launch(Manifest.permission.CAMERA)
            // will trigger start later if permission is granted
        } else {
            // already granted
            startCameraCapture(pictureNumber)
        }
    }

    /**
     * Launch the Gallery to pick a picture, or the file explorer if file types other than
     * images are requested
     * @param fileNumber an identifier of the file to pick
     * can be saved if other files need to be picked later
     */
    fun pickFile(fileNumber: Int = 0, fileTypes: Array<MimeType> = arrayOf(MimeType.ANY)) {
        requireNotNull(listener) { "A listener must be set before calling pickFile()" }
        // An empty array falls back to ANY, so a picker is always launched.
        val localMimeTypes = fileTypes.ifEmpty {
            arrayOf(
                MimeType.ANY,
            )
        }
        pendingFileNumber = fileNumber
        try {
            @Suppress("LoopWithTooManyJumpStatements")
            for (mimeType in localMimeTypes) {
                // One non-image type sends the whole list to the document picker, e.g. [IMAGE,
                // PDF] opens it with both types. The photo picker is used only when every entry is
                // IMAGE.
                when (mimeType) {
                    MimeType.IMAGE -> Unit
                    else -> {
                        pickFileContract.launch(localMimeTypes.map { it.mimeType }.toTypedArray())
                        return
                    }
                }
            }

            // only images
            pickMediaContract.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly,
                ),
            )
        } catch (e: ActivityNotFoundException) {
            Logger.instance.e(e, "pickPicture failed")
            listener?.onError(e)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        registerLaunchers()

        activity.savedStateRegistry.consumeRestoredStateForKey(SAVED_STATE_KEY)?.let { bundle ->
            pendingFileNumber = bundle.getInt(SAVED_PENDING_FILE_NUMBER_KEY)
            // try to retrieve previously computed files if available
            for (i in 0..9) {
                bundle.getString("$SAVED_FILE_PATH_KEY$i")?.let { filePath ->
                    files[i] = File(filePath)
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // A cancelled scope cannot launch again, so picks started after destroy never complete.
        scope.cancel()
        // delete all created or copied files once the activity finishes; a recreated activity
        // restores them from the saved state
        if (activity.isFinishing) files.forEach { (_, file) ->
            deleteFile(file)
        }
    }

    /**
     * Listener to provide the user with events.
     */
    interface ResultListener {
        /**
         * Default bodies let a listener override only the callbacks it needs.
         */
        fun onLoadingChanged(isLoading: Boolean): Unit = Unit
        fun onFileReady(file: File): Unit = Unit
        fun onUriReady(uri: Uri): Unit = Unit
        /**
         * A null exception means the copy produced an empty file.
         */
        fun onError(exception: Exception?): Unit = Unit
    }

    companion object {

        private const val SAVED_FILE_PATH_KEY = "controller_saved_file_path_"
        private const val SAVED_STATE_KEY = "controller_saved_state"
        private const val SAVED_PENDING_FILE_NUMBER_KEY = "controller_pending_file_number"
        private const val FILE_STARTS_WITH = "photo"
        private const val FILE_ENDS_WITH = ".png"
    }
}
