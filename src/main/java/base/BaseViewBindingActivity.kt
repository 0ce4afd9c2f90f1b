package base

import androidx.viewbinding.ViewBinding
import app.base.ui.BindingActivity

/** A BindingActivity whose binding has its own type, so the screen reads its views without a cast. */
abstract class BaseViewBindingActivity<T : ViewBinding> : BindingActivity() {
    abstract override val binding: T
}
