/*
 * Tests the home screen's sharing switch and its QR popup against a real local server.
 * HotspotWifiManager shadows WifiManager so a test can set the hotspot state; its flag lives in a
 * companion object shared by every instance, and stop clears it and shuts the Sharing helper after
 * each test. The first test steps through wifi off, a taken port, a normal start, a sticky restart
 * with no intent, turning off, and a start on the hotspot. The second decodes the popup's bitmap
 * with ZXing and compares the result with the server address.
 */
package com.brivanor.android.fileshare.fragment.home

import android.app.Service
import android.graphics.drawable.BitmapDrawable
import android.net.wifi.WifiManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.Sharing
import com.brivanor.android.fileshare.service.FileShareService
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiManager

import java.io.IOException
import java.net.ServerSocket
import java.net.Socket

/** The device's hotspot state, which ShadowWifiManager does not keep. */
@Implements(WifiManager::class)
class HotspotWifiManager : ShadowWifiManager() {
    /**
     * Robolectric routes the app's isWifiApEnabled calls here, so the app sees whatever on holds.
     */
    @Implementation
    protected fun isWifiApEnabled(): Boolean = on

    companion object {
        var on = false
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HotspotWifiManager::class])
class HomeFragmentTest {
    /**
     * Kept in a field so stop can shut the helper down even when a test fails partway through.
     */
    private var sharing: Sharing? = null

    @After
    fun stop() {
        sharing?.stop()
        HotspotWifiManager.on = false
    }

    @Test
    fun switchServesOnWifiOrHotspotAndStopsTheServer() {
        // Wifi starts reported off, so the first tap must only show a toast, leave the switch off
        // and start no service.
        val s = Sharing(wifi = false).also { sharing = it }
        val title = s.activity.findViewById<TextView>(R.id.onStateTitle)
        val hotspot = s.activity.findViewById<View>(R.id.hotspot)
        s.switch.performClick()
        s.idle()
        assertEquals(s.app.getString(R.string.connect_to_wifi), ShadowToast.getTextOfLatestToast())
        assertFalse(s.switch.isChecked)
        assertNull(shadowOf(s.app).nextStartedService)

        s.wifi(true)
        // Another program holds the port: the server can't start and the switch goes back to off.
        ServerSocket(s.port).use { s.turnOn() }
        // After the failed start the service is stopped, so the next stopped service names
        // FileShareService.
        assertFalse(s.switch.isChecked)
        assertEquals(FileShareService::class.java.name, shadowOf(s.app).nextStoppedService.component!!.className)
        s.stop()

        s.turnOn()
        assertTrue(s.switch.isChecked)
        assertEquals("http://127.0.0.1:${s.port}", title.text.toString())
        assertEquals(View.VISIBLE, s.activity.findViewById<View>(R.id.headerOnState).visibility)
        assertEquals(View.GONE, hotspot.visibility)
        // A request for /x must answer with a body containing "Hello server", which shows the
        // server is serving.
        assertTrue(s.text("/x").contains("Hello server"))
        // The system kills the sticky service and recreates it with no intent: it serves again.
        s.stop()
        s.service = Robolectric.buildService(FileShareService::class.java).create()
        (s.service!!.get() as Service).onStartCommand(null, 0, 2)
        s.idle()
        assertTrue(s.text("/x").contains("Hello server"))
        s.turnOff()
        assertEquals(View.VISIBLE, s.activity.findViewById<View>(R.id.headerOffState).visibility)
        // Once the switch is off, connecting to the port must throw, which shows the server socket
        // was closed.
        assertThrows(IOException::class.java) { Socket("127.0.0.1", s.port).close() }

        s.wifi(false)
        // With wifi off and the hotspot flag on, the switch still starts the server; the title
        // only has to end in the port, and the hotspot marker becomes visible.
        HotspotWifiManager.on = true
        s.turnOn()
        assertTrue(title.text.endsWith(":${s.port}"))
        assertEquals(View.VISIBLE, hotspot.visibility)
        assertTrue(s.text("/x").contains("Hello server"))
    }

    @Test
    fun tappingTheAddressShowsItsQrCodeUntilClosed() {
        val s = Sharing().also { sharing = it }
        s.turnOn()
        s.activity.findViewById<View>(R.id.onStateTitle).performClick()
        val home = s.activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
                .filterIsInstance<HomeFragment>().single()
        // The tap on the address sets qrPopupWindow; the !! fails the test if no popup was
        // created.
        val popup = home.qrPopupWindow!!
        assertTrue(popup.isShowing)
        val bitmap = (popup.contentView.findViewById<ImageView>(R.id.imv_qr_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The bitmap's pixels are copied into an ARGB array and decoded with ZXing's QR reader, so
        // the test checks what the image encodes rather than how it looks.
        val qr = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals("http://127.0.0.1:${s.port}", qr.text)
        popup.contentView.findViewById<Button>(R.id.btn_close).performClick()
        assertFalse(popup.isShowing)
    }
}
