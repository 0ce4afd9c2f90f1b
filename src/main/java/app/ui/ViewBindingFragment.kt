/*
 * Inflates a ViewBinding reflectively from bindingClass and keeps it only while the fragment's
 * view exists.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<T : ViewBinding>() : BaseFragment() {

    protected var binding: T? = null
        private set

    abstract val bindingClass: Class<T>

    // Generated binding classes provide a static inflate(LayoutInflater, ViewGroup, boolean)
    @Suppress("UNCHECKED_CAST")
    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Calls the generated static inflate with attachToParent set to false, because the
        // fragment manager attaches the returned root itself.
        binding = bindingClass
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
            .invoke(bindingClass, inflater, container, false) as T
        return binding!!.root
    }

    @CallSuper
    override fun onDestroyView() {
        // Cleared before super so the binding does not keep the destroyed view alive, and binding
        // is null outside the view lifecycle.
        binding = null
        super.onDestroyView()
    }
}
