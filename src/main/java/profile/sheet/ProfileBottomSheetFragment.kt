package profile.sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.events2.Callback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import designsystem.theme.setThemedContent
import profile.kyc.composable.TakePictureMenu

/**
 * The picture menu the navigator opens as a sheet (NoArgsDestination): its host, an [Callback], takes the picture on
 * onTakePicture and picks a file on onChooseFromGallery, as the hosts that open it do; close only closes the sheet.
 */
class ProfileBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setThemedContent {
                TakePictureMenu(
                    onTakePictureClicked = { dismiss(); (activity as? Callback)?.onTakePicture() },
                    onChooseFromGalleryClicked = { dismiss(); (activity as? Callback)?.onChooseFromGallery() },
                    onCloseClicked = ::dismiss,
                )
            }
        }

    companion object {
        fun newInstance() = ProfileBottomSheetFragment()
    }
}
