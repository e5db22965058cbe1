/*
 * Decides by Android version which storage access to ask for. On Android 11 and later it asks for
 * all-files access, granted on a settings screen; earlier versions get the two runtime storage
 * permissions. Every path ends in jumpToNextActivity: at once when access is already held, or
 * after the dialog, the permission result or the return from settings. That method finishes this
 * activity.
 */
package com.brivanor.android.fileshare.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.main.MainActivity

/**
 * 申请存储权限，然后打开 nextActivityId 指定的页面：1 主界面，2 已下载文件。
 * A refusal is told with a toast, and the next page opens anyway.
 */
class PermissionActivity : AppCompatActivity() {

    /**
     * Separate codes tell the runtime permission result apart from the return of the settings
     * screen.
     */
    private val REQUEST_CODE_STORAGE_PERMISSION = 1001
    private val REQUEST_CODE_MANAGE_EXTERNAL_STORAGE = 1002

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so a recreated activity does not raise a second dialog or
        // request.
        if (savedInstanceState == null) {
            checkStoragePermission()
        }
    }

    private fun checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 起需要“所有文件访问权限”
            if (Environment.isExternalStorageManager()) {
                jumpToNextActivity()
                return
            }
            // Not cancelable, so the dialog closes only through one of its two buttons, and each
            // of them leads on.
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.request_permission_title)
                .setMessage(R.string.request_permission_manage_external_storage)
                .setPositiveButton(R.string.I_got_it) { _, _ ->
                    val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    // The package URI opens the settings page for this app rather than the list of
                    // all apps.
                    intent.data = Uri.parse("package:$packageName")
                    startActivityForResult(intent, REQUEST_CODE_MANAGE_EXTERNAL_STORAGE)
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    Toast.makeText(this, R.string.permission_lacked, Toast.LENGTH_LONG).show()
                    jumpToNextActivity()
                }
                .show()
        } else {
            // Keeps only the permissions not yet granted, so the request asks for no more than is
            // lacking.
            val lackedPermissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).filter {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
            if (lackedPermissions.isEmpty()) {
                jumpToNextActivity()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    lackedPermissions.toTypedArray(),
                    REQUEST_CODE_STORAGE_PERMISSION
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION) {
            // An empty result means the request was interrupted and counts as a refusal, as does
            // any single denial.
            if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
                Toast.makeText(this, R.string.permission_lacked, Toast.LENGTH_LONG).show()
            }
            jumpToNextActivity()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The settings screen reports no result, so the access is checked again.
        if (requestCode == REQUEST_CODE_MANAGE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only this fresh check, not resultCode, decides whether the toast is shown; the
            // version check above guards a call that exists only from Android 11.
            if (!Environment.isExternalStorageManager()) {
                Toast.makeText(this, R.string.permission_lacked, Toast.LENGTH_LONG).show()
            }
            jumpToNextActivity()
        }
    }

    private fun jumpToNextActivity() {
        // Defaults to 1 when the extra is absent; any value other than 1 or 2 starts nothing and
        // only finishes.
        when (intent.getIntExtra("nextActivityId", 1)) {
            1 -> startActivity(Intent(this, MainActivity::class.java))
            2 -> startActivity(Intent(this, DownloadFileListActivity::class.java))
        }
        // Finishing takes this screen off the back stack, so Back from the next page does not
        // return here.
        finish()
    }
}
