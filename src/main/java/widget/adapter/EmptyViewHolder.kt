/*
 * Blank holder with an empty View, used for unloaded paging placeholders.
 */
package widget.adapter

import android.content.Context
import android.view.View

class EmptyViewHolder<T : Any>(context: Context) : ItemViewHolder<T>(View(context))
