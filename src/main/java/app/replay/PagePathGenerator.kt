package app.replay

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * Class that defines methods used to generate the page paths for the activities and fragments.
 * The format takes in consideration a URI notation starting with app-and:// followed by the package name
 * followed by the activity name and the resource name of the biggest view in the hierarchy.
 *
 * for example:
 * app-and://com.foo.app/WelcomeToMain
 *
 * @param application the application used to acquire some names
 * @param  viewUtil utility class used to find the biggest view in a hierarchy
 */
internal class PagePathGenerator(
    private val application: Application,
    private val viewUtil: ViewUtil
) {
    private val logger = JsonDefaultsHolder.Logger("PathGenerator")

    /**
     * @param group ViewTree or ViewGroup in order to acquire the ID so it can be taken as part of the URI path
     * @param activity [Activity] to retrieve the title and name of it in order to being part of the URI path
     * @return complete URI path
     */
    fun buildPath(activity: Activity, group: ViewGroup?): String {
        val path = activity.run {
            appendActivityPath(appUri, group, this)
                .also { appendActivityTitle(it, this) }
                .toString()
        }
        logger.debug("Complete Path: $path")
        return path
    }

    /**
     * @param group ViewTree or ViewGroup in order to acquire the ID so it can be taken as part of the URI path
     * @param activity [Activity] whose name is used for the URI path
     * @param pageTitle title appended as a query parameter
     * @return complete URI path
     */
    fun buildPathWithTitle(activity: Activity, group: ViewGroup?, pageTitle: String): String {
        val path = activity.run {
            appendActivityPath(appUri, group, this)
                .also {
                    // An empty page title adds no query parameter; the activity's own title is
                    // never consulted here.
                    if (pageTitle.isNotEmpty()) {
                        it.appendQueryParameter("title",
                            pageTitle
                        )
                    }
                }
                .toString()
        }
        logger.debug("Complete Path: $path")
        return path
    }

    /**
     * @param basePath URI the path is built upon
     * @param currentActivity [Activity] to retrieve the title and name of it in order to being part of the URI path
     * @param currentFragment [Fragment] whose name is part of the URI path
     * @param fragmentRootView ViewGroup in order to acquire the ID so it can be taken as part of the URI path
     * @return complete URI path
     */
    fun buildFragmentPath(
        basePath: Uri,
        currentActivity: Activity,
        currentFragment: Fragment,
        fragmentRootView: ViewGroup?
    ): String {
        // replace drops every occurrence of the word, not only a suffix: ActivityLogActivity
        // becomes Log.
        val activityName =
            currentActivity.javaClass.simpleName.replace("Activity", "")
        val fragmentName = currentFragment.javaClass.simpleName.replace("Fragment", "")
        val builder = basePath.buildUpon()
        fragmentRootView?.let {
            val parent: View = viewUtil.getBiggestViewInHierarchy(fragmentRootView)
            val parentId: String = ResourceNameResolver.getResourceEntryName(
                parent,
                "id_" + parent.javaClass.simpleName
            )
            // The fragment and its biggest view share one segment, e.g. Home_list; without a root
            // view only the fragment name is used.
            builder.appendPath(activityName)
                .appendPath("${fragmentName}_$parentId")
        } ?: builder.appendPath(activityName).appendPath(fragmentName)
        currentActivity.run {
            appendActivityTitle(builder, this)
        }
        return builder.toString()
    }

    private val appUri: Uri
        get() = Uri.parse("app-and://${application.packageName}")

    /*
       This method tries to note the current title of the activity.
       It can be a pre-set name or a logical set title.
       If it can't be retrieved it will fallback to the activity label set in the manifest.
    */
    companion object {
        // Title precedence: a provided title, else the action bar title, else activity.title;
        // AppCompat activities use the support action bar.
        private fun appendActivityTitle(builder: Uri.Builder, activity: Activity) {
            val providedTitle = when (activity) {
                is TitleProviders.ActivityTitleProvider -> activity.provideTitle()
                else -> null
            }
          // An empty provided title means no title, without falling back
          val name: CharSequence? = if (providedTitle != null) {
            providedTitle.ifEmpty { null }
          } else {
            when (activity) {
              is AppCompatActivity -> activity.supportActionBar?.title
              else -> activity.actionBar?.title
            }.let { if (it.isNullOrEmpty()) activity.title else it }
          }

          // appendQueryParameter encodes the title, so spaces and reserved characters do not break
          // the URI.
          if (!name.isNullOrEmpty()) {
            builder.appendQueryParameter("title", name.toString())
          }
        }
    }

  private fun appendActivityPath(
    base: Uri,
    group: ViewGroup?,
    activity: Activity
  ): Uri.Builder {
    val builder = base.buildUpon()
    val currentActivityClassName: String = activity.javaClass.simpleName
      .replace("Activity", "")
    // The activity segment always comes first; the biggest-view id is appended only when a group
    // is given.
    builder.appendPath(currentActivityClassName)
    if (group != null) {
      val parent: View = viewUtil.getBiggestViewInHierarchy(group)
      // id_ plus the view's class name is passed as the default, e.g. id_FrameLayout.
      val parentId: String = ResourceNameResolver.getResourceEntryName(
        parent,
        "id_" + parent.javaClass.simpleName
      )
      builder.appendPath(parentId)
    }
    return builder
  }
}
