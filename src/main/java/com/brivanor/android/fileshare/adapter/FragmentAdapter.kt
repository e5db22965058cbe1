/*
 * Supplies ViewPager2 with a new fragment instance each time it asks for a page position.
 */
package com.brivanor.android.fileshare.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.brivanor.android.fileshare.fragment.receive.ReceiveFragment
import com.brivanor.android.fileshare.fragment.share.ShareFragment
import com.brivanor.android.fileshare.fragment.textexchange.TextExchangeFragment

/**
 * The pages of HomeFragment, in the order of its bottom navigation: share, receive, text.
 */
class FragmentAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Must match the branches in createFragment; position 2 and any higher position fall into
     * else.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ShareFragment()
            1 -> ReceiveFragment()
            else -> TextExchangeFragment()
        }
    }
}
