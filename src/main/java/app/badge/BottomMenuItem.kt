/*
 * Lets MainActivity run a callback on a bottom navigation menu item found by id. The public inline
 * entry calls a published helper that posts the lookup to the root view's queue, so it runs later
 * on the main thread. If no item has that id, the block is skipped.
 */
package app.badge

import android.view.MenuItem
import androidx.annotation.IdRes
import app.donations.ViewIds as MainActivityViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import hr.vellenex.main.activities.main.MainActivity

inline fun MainActivity.withBottomMenuItem(
    @IdRes id: Int,
    noinline block: (bottomBar: BottomNavigationView, item: MenuItem) -> Unit,
) {
    runMenu(id, block)
}

@PublishedApi
internal fun MainActivity.runMenu(
    @IdRes id: Int,
    block: (bottomBar: BottomNavigationView, item: MenuItem) -> Unit,
) {
    binding.root.post {
        runOnBottomMenuItem(id, block)
    }
}

private fun MainActivity.runOnBottomMenuItem(
    id: Int,
    block: (bottomBar: BottomNavigationView, item: MenuItem) -> Unit,
) {
    // `!!` throws if the activity has no view with this id.
    val bottomBar = findViewById<BottomNavigationView>(MainActivityViewIds.bottomNavigation)!!
    val item = bottomBar.menu.findItem(id)

    if (item != null) {
        block(bottomBar, item)
    }
}
