/*
 * Runs the embedded web server as a foreground service and reports its state through the local
 * "action_running_status" broadcast. onStartCommand first requires Wi-Fi or a hotspot.
 * startHttpServer then creates the server and broadcasts its address, and only when a server
 * exists does createNotification put the service in the foreground showing that address.
 * shareAddress is written by startHttpServer and read by createNotification, so that order must
 * hold. onDestroy closes the server's connections and drops the reference.
 */
package com.brivanor.android.fileshare.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brivanor.android.fileshare.MyWebServer
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.activity.main.MainActivity
import com.brivanor.android.fileshare.utils.getIpAddress
import com.brivanor.android.fileshare.utils.getServicePort
import com.brivanor.android.fileshare.utils.hotspotIsOn
import com.brivanor.android.fileshare.utils.wifiIsOn
import java.io.IOException

class FileShareService : Service() {
    private var myWebserver: MyWebServer? = null
    private lateinit var shareAddress: String
    private val CHANNEL_ID = "FileShareForegroundServiceChannel"
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With neither Wi-Fi nor a hotspot on, a failure tagged with errorType "wifi" is
        // broadcast, and START_NOT_STICKY keeps the system from recreating the service.
        if (!wifiIsOn(applicationContext) && !hotspotIsOn(applicationContext)) {
            val errorIntent = Intent("action_running_status")
            errorIntent.putExtra("success", false)
            errorIntent.putExtra("errorType", "wifi")
            LocalBroadcastManager.getInstance(this@FileShareService).sendBroadcast(errorIntent)
            return START_NOT_STICKY
        }

        startHttpServer()
        // startHttpServer has reported a server that could not start; there is nothing to show.
        if (myWebserver == null) return START_NOT_STICKY
        createNotification()
        // START_STICKY asks the system to recreate the service if it is killed while running.
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun startHttpServer() {
        try {
            myWebserver = MyWebServer(applicationContext)
            shareAddress = "http://" + getIpAddress(applicationContext) + ":" + getServicePort(this)
            val runningStatusIntent = Intent("action_running_status")
            runningStatusIntent.putExtra("success", true)
            runningStatusIntent.putExtra("shareAddress", shareAddress)
            // showHotspot ends up true only when the hotspot is on and Wi-Fi is off. With both on,
            // it is cleared.
            var showHotSpot = hotspotIsOn(applicationContext)
            if (showHotSpot && wifiIsOn(applicationContext)) {
                showHotSpot = false
            }
            runningStatusIntent.putExtra("showHotspot", showHotSpot)
            LocalBroadcastManager.getInstance(this@FileShareService).sendBroadcast(runningStatusIntent)
        } catch (e: IOException) {
            e.printStackTrace()
            val errorIntent = Intent("action_running_status")
            errorIntent.putExtra("success", false)
            LocalBroadcastManager.getInstance(this@FileShareService).sendBroadcast(errorIntent)
        }
    }

    private fun createNotification() {
        val notificationText = getString(R.string.title_address) + shareAddress
        val notificationIntent = Intent(this, MainActivity::class.java)

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        createNotificationChannel()

        // Tapping the notification opens MainActivity. FLAG_IMMUTABLE stops the holder of the
        // PendingIntent from filling in or changing the intent.
        val pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText(notificationText)
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(pendingIntent)
                .build()

        // On API 26+ startForeground needs the channel created above to exist. Id 1 is fixed, so a
        // repeated start replaces the same notification.
        startForeground(1, notification)
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = resources.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the foreground notification.
        stopForeground(true)
        if (myWebserver != null) {
            myWebserver!!.closeAllConnections()
        }
        myWebserver = null
    }
}
