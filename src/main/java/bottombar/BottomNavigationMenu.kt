package bottombar

import android.view.MenuItem
import androidx.annotation.IdRes
import com.google.android.material.bottomnavigation.BottomNavigationView

/** Runs [block] on the bar's item [itemId], when the bar holds one. */
fun BottomNavigationView.withMenuItem(@IdRes itemId: Int, block: BottomNavigationView.(MenuItem) -> Unit) {
    menu.findItem(itemId)?.let { block(it) }
}
