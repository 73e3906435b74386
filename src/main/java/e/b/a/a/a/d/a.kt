/*
 * Abstract contract in which b returns a View for the given parent, and a receives a
 * BaseViewHolder, a position and a LoadMoreStatus to bind.
 */
package e.b.a.a.a.d

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class a {
  abstract fun b(parent: ViewGroup): View
  abstract fun a(holder: BaseViewHolder, position: Int, status: LoadMoreStatus)
}
