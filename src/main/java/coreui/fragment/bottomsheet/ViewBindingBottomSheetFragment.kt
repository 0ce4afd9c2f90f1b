/*
 * Inflates a subclass-chosen ViewBinding by reflection and keeps it while the fragment's view
 * exists. Subclasses only name the binding class, and the base dialog behavior is inherited.
 */
package coreui.fragment.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding

/**
 * The binding exists only between onCreateView and onDestroyView. binding is null
 * outside that span.
 */
abstract class ViewBindingBottomSheetFragment<T : ViewBinding> : BaseBottomSheetFragment() {
    protected var binding: T? = null
        private set

    /**
     * Must declare a static inflate(LayoutInflater, ViewGroup, boolean), as generated binding
     * classes do. Otherwise getMethod throws NoSuchMethodException.
     */
    abstract val bindingClass: Class<T>

    @Suppress("UNCHECKED_CAST")
    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the returned root is attached by the fragment framework.
        binding = bindingClass
            .getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            )
            .invoke(bindingClass, inflater, container, false) as T
        return binding!!.root
    }

    @CallSuper
    override fun onDestroyView() {
        // Overrides must call super so the binding is cleared here when the view is destroyed.
        binding = null
        super.onDestroyView()
    }
}
