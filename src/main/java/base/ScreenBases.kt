package base

import app.base.activity.ScaffoldActivity
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.ui.ViewBindingFragment
import coreui.fragment.bottomsheet.BaseBottomSheetFragment

// The screen bases under the names that the screens extend them by.

/** A Compose screen drawn in a DSScaffold: it overrides ContentScope.Content(). */
typealias BaseComposeActivity = ScaffoldActivity
typealias ComposeBaseActivity = ScaffoldActivity
typealias BaseActivity = ScaffoldActivity
typealias ContentScope = SheetContentHost

/** A Compose fragment drawn in a DSScaffold: it overrides AppScaffoldScope.Content(AppScaffoldState). */
typealias BaseComposeFragment = ScaffoldFragment
typealias AppScaffoldScope = SheetContentHost
typealias AppScaffoldState = ToastSheetState

typealias BaseBindingFragment<T> = ViewBindingFragment<T>
typealias BaseBottomSheet = BaseBottomSheetFragment
