/*
 * Supplies a Fragment's result launcher, Context and lifecycle coroutine scope to the shared
 * identification flow in the base class, which observes the fragment's lifecycle.
 */
package hr.vellenex.feature.login

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope

class FragmentIdentificationHelper(
    private val fragment: Fragment,
) : BaseIdentificationHelper() {

    init {
        fragment.lifecycle.addObserver(this)
    }

    /**
     * AndroidX accepts registerForActivityResult only before the fragment reaches STARTED, so the
     * base class must request this launcher early in the fragment's lifecycle.
     */
    override fun createLauncher(callback: ActivityResultCallback<ActivityResult>): ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), callback)

    override fun getContext(): Context? = fragment.context

    override fun getLifecycleScope(): LifecycleCoroutineScope = fragment.lifecycleScope
}
