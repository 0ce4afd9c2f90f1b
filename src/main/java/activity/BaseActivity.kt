package activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/** A screen that hands its view binding in through [provideBinding]; its root is the content view. */
abstract class BaseActivity : app.base.ui.BaseActivity() {

    abstract fun provideBinding(): ViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideBinding().root)
    }
}
