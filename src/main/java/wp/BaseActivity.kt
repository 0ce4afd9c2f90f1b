package wp

/** A screen with a view binding of its own type (base.BaseViewBindingActivity), under the name the messaging home extends. */
typealias BaseActivity<T> = base.BaseViewBindingActivity<T>
