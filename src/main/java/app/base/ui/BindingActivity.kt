/*
 * Sets the content view from binding.root only after BaseActivity's onCreate and the
 * onBeforeContentView hook, so binding must be usable by then.
 */
package app.base.ui

import android.os.Bundle
import androidx.viewbinding.ViewBinding

abstract class BindingActivity : BaseActivity() {

    abstract val binding: ViewBinding

    protected open fun onBeforeContentView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBeforeContentView()
        setContentView(binding.root)
    }

}
