/*
 * Serves a fixed list of fragments as ViewPager pages, with optional titles that can be changed
 * later; a null FragmentManager fails at construction on the !! check.
 */
package app.acap.ui.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(
    fm: FragmentManager?,
    context: Context,
    fragmentList: List<Fragment>,
    titles: MutableList<String>?
) : FragmentPagerAdapter(fm!!) {
    var fragments: List<Fragment> = fragmentList
    var titles: MutableList<String>? = titles

    /**
     * The range check uses the fragment count, so titles must be non-null and hold at least as
     * many entries as there are fragments.
     */
    fun setTitleAt(pos: Int, title: String) {
        if (pos >= 0 && pos < fragments.size) {
            titles!!.set(pos, title)
            // 当数据集改变之后，getPageTitle 相关的东西都得刷新
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A null title list, or a position past its end, falls back to the default PagerAdapter
        // title.
        return if (titles != null && position < titles!!.size) titles!![position] else super.getPageTitle(position)
    }
}
