package app.base.ui

import androidx.appcompat.app.AppCompatActivity

// Marks the window as secure so its content is kept out of screenshots and non-secure displays.
fun AppCompatActivity?.setSecureFlag() {
    // A null activity or window does nothing; the mask leaves other flags untouched.
    this?.window?.setFlags(
        android.view.WindowManager.LayoutParams.FLAG_SECURE,
        android.view.WindowManager.LayoutParams.FLAG_SECURE
    )
}
