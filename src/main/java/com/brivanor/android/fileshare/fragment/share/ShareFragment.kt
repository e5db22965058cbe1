/*
 * Shows nine file-type tabs in a ViewPager2, each backed by a FileListFragment, and appends a
 * selected-file count to each tab title. Count broadcasts received while resumed are stored in
 * ShareViewModel. Its LiveData map is observed here, and each entry is mapped to a tab position so
 * that tab's title is rewritten. mTitles and fileTypePositionMap are shared by the fragment and
 * its inner adapter. Both are filled in the adapter's init block, which runs in onViewCreated, so
 * title updates depend on the adapter being created first.
 */
package com.brivanor.android.fileshare.fragment.share

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.databinding.FragmentShareBinding
import com.brivanor.android.fileshare.fragment.filelist.FileListFragment

class ShareFragment : Fragment() {
    private var _binding: FragmentShareBinding? = null
    lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var pagerAdapter: FileCollectionPagerAdapter
    private lateinit var shareViewModel: ShareViewModel

    /**
     * Current tab titles by position, possibly with a "(count)" suffix. The tab mediator reads
     * them and setPageTitle rewrites them.
     */
    private val mTitles: MutableList<String> = ArrayList()
    /**
     * Maps each file type to its tab index; it must agree with the when in createFragment.
     */
    private val fileTypePositionMap: MutableMap<FileType, Int> = HashMap()

    private val binding get() = _binding!!
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentShareBinding.inflate(inflater, container, false)
        viewPager = binding.viewPager
        tabLayout = binding.tabLayout
        val application: Application = requireActivity().application
        val viewModelFactory = ShareViewModelFactory(this, application)
        shareViewModel = ViewModelProvider(this, viewModelFactory).get(ShareViewModel::class.java)

        // The observer first fires once the view lifecycle reaches STARTED, which is after
        // onViewCreated has created pagerAdapter, so the lateinit is set by then. Entries whose
        // type has no tab position are skipped.
        shareViewModel.fileTypeCountMap.observe(viewLifecycleOwner, Observer { map ->
            if (map != null) {
                for ((key, value) in map) {
                    val pos: Int? = fileTypePositionMap[key]
                    if (pos != null) {
                        var title: String = mTitles[pos]
                        // Strip a previously appended "(count)" suffix
                        val index = title.lastIndexOf("(")
                        // The index > 0 check leaves a title starting with "(" untouched. For
                        // example, "Image(3)" becomes "Image" before the new count is appended.
                        if (index > 0) {
                            title = title.substring(0, index)
                        }
                        // A count of zero shows the bare title, so "Image(3)" with a count of 0
                        // goes back to "Image".
                        pagerAdapter.setPageTitle(pos, if (value > 0) "$title($value)" else title)
                    }
                }
            }
        })
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagerAdapter = FileCollectionPagerAdapter(this)
        viewPager.adapter = pagerAdapter

        // The mediator reads mTitles for each tab's text. It repopulates the tabs when the adapter
        // reports a data change, which is how setPageTitle's updates become visible.
        TabLayoutMediator(tabLayout, viewPager) { tab, position: Int ->
            tab.text = mTitles[position]
        }.attach()
    }


    inner class FileCollectionPagerAdapter(fragment: Fragment) :
            FragmentStateAdapter(fragment) {
        init {
            mTitles.add(getString(R.string.tab_title_image))
            mTitles.add(getString(R.string.tab_title_video))
            mTitles.add(getString(R.string.tab_title_audio))
            mTitles.add(getString(R.string.tab_title_app))
            mTitles.add(getString(R.string.tab_title_pdf))
            mTitles.add(getString(R.string.tab_title_office))
            mTitles.add(getString(R.string.tab_title_apk))
            mTitles.add(getString(R.string.tab_title_local))
            mTitles.add(getString(R.string.tab_title_special))

            fileTypePositionMap[FileType.IMAGE] = 0
            fileTypePositionMap[FileType.VIDEO] = 1
            fileTypePositionMap[FileType.AUDIO] = 2
            fileTypePositionMap[FileType.APP] = 3
            fileTypePositionMap[FileType.PDF] = 4
            fileTypePositionMap[FileType.OFFICE] = 5
            fileTypePositionMap[FileType.APK] = 6
            fileTypePositionMap[FileType.LOCAL_FILE] = 7
            fileTypePositionMap[FileType.SPECIAL] = 8
        }

        /**
         * Positions outside mTitles are ignored. notifyDataSetChanged lets the attached mediator
         * redraw the tab text.
         */
        fun setPageTitle(position: Int, title: String) {
            if (position >= 0 && position < mTitles.size) {
                mTitles[position] = title
                notifyDataSetChanged()
            }
        }

        override fun createFragment(position: Int): Fragment {
            // Return a NEW fragment instance in createFragment(int)
            val fileType = when (position) {
                0 -> FileType.IMAGE
                1 -> FileType.VIDEO
                2 -> FileType.AUDIO
                3 -> FileType.APP
                4 -> FileType.PDF
                5 -> FileType.OFFICE
                6 -> FileType.APK
                7 -> FileType.LOCAL_FILE
                8 -> FileType.SPECIAL
                else -> FileType.IMAGE
            }

            return FileListFragment.newInstance(fileType)
        }

        override fun getItemCount(): Int {
            return FRAGMENT_COUNT
        }
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(requireActivity())
                .registerReceiver(bReceiver, IntentFilter("action_selected_files_changed"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(bReceiver)
    }

    /**
     * Index 8 is the SPECIAL tab in fileTypePositionMap.
     */
    fun showSpecialShareTab() {
        viewPager.setCurrentItem(8)
    }

    /**
     * Each broadcast must carry a FileType under "fileType", because the non-null cast throws
     * otherwise. A missing "count" is read as 0.
     */
    private val bReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val fileType = intent.getSerializableExtra("fileType") as FileType
            val count = intent.getIntExtra("count", 0)
            shareViewModel.setFileTypeCount(fileType, count)
        }
    }

    companion object {
        /**
         * Must match the nine titles and positions set in the adapter's init block.
         */
        const val FRAGMENT_COUNT = 9
    }
}
