/*
 * Shows a FileListFragment of downloaded files under a toolbar with an up arrow, and resumes a
 * pending file delete once storage access comes back. The runtime write permission returns through
 * onRequestPermissionsResult. All-files access on Android 11 and later returns from the settings
 * screen through onActivityResult. Either way a grant leads to broadcastToDeleteFile, and a
 * refusal shows a toast with no broadcast.
 */
package com.brivanor.android.fileshare.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.brivanor.android.fileshare.Constants
import com.brivanor.android.fileshare.FileType
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.databinding.ActivityDownloadFileListBinding
import com.brivanor.android.fileshare.fragment.filelist.FileListFragment
import com.brivanor.android.fileshare.utils.broadcastToDeleteFile
import com.brivanor.android.fileshare.utils.hasAllPermissionsGranted

class DownloadFileListActivity : AppCompatActivity() {

    private var _binding: ActivityDownloadFileListBinding? = null
    /**
     * Created on every onCreate but added only without saved state, so after recreation this
     * reference is not the fragment on screen.
     */
    private lateinit var fileListFragment: FileListFragment

    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityDownloadFileListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar: Toolbar = binding.toolbarLayout.toolbar

        this.setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        fileListFragment = FileListFragment.newInstance(FileType.DOWNLOAD_FILE)
        // A recreated activity gets its list back from the saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fileListFragment)
                .commit()
        }
    }

    /**
     * The up arrow behaves exactly like back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.REQUEST_CODE_WRITE_EXTERNAL_STORAGE) {
            if (hasAllPermissionsGranted(grantResults)) {
                // The broadcast goes out 500 ms after the grant, posted on the main thread's
                // looper.
                Handler().postDelayed({
                    broadcastToDeleteFile(this)
                }, 500)
            } else {
                Toast.makeText(this, R.string.permission_lacked, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored: only isExternalStorageManager decides, and the SDK check is
        // needed because that call exists only from Android 11.
        if (requestCode == Constants.REQUEST_CODE_MANAGE_EXTERNAL_STORAGE_ON_DELETE_FILE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                broadcastToDeleteFile(this)
            } else {
                Toast.makeText(this, R.string.permission_lacked, Toast.LENGTH_LONG).show()
            }
        }
    }
}
