package o

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager adapter of fragment pages that keeps only the current pages' fragments and saves the
 * state of the others (the fragment handling of [FragmentStatePagerAdapter]). [getItem] may
 * return null for a position the adapter no longer holds; the pager only asks for positions below
 * [getCount].
 */
abstract class BaseFragmentPagerAdapter(fm: FragmentManager) : PagerAdapter() {

    private val pages = object : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment =
            this@BaseFragmentPagerAdapter.getItem(position)
                ?: throw IllegalStateException("No page at position $position")

        override fun getCount(): Int = this@BaseFragmentPagerAdapter.count
    }

    abstract fun getItem(i: Int): Fragment?

    override fun startUpdate(container: ViewGroup) = pages.startUpdate(container)

    override fun instantiateItem(container: ViewGroup, position: Int): Any = pages.instantiateItem(container, position)

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
        pages.destroyItem(container, position, `object`)

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) =
        pages.setPrimaryItem(container, position, `object`)

    override fun finishUpdate(container: ViewGroup) = pages.finishUpdate(container)

    override fun isViewFromObject(view: android.view.View, `object`: Any): Boolean = pages.isViewFromObject(view, `object`)

    override fun saveState(): Parcelable? = pages.saveState()

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) = pages.restoreState(state, loader)
}
