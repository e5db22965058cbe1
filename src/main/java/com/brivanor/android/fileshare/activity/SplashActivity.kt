/*
 * Runs the app's first screen: on first start it either shows the user agreement dialog or, once
 * the agreement flag is stored, starts both ad SDKs and shows one splash ad, and in both cases
 * fetches ad settings in the background. The fetched settings go into default shared preferences
 * under splashAdType, splashAdKey1 and splashAdKey2, which initGDT, initCSJ and showSplashAd read
 * back to pick the SDK and ids. The ad outcomes handled here (dismissal, skip, timeout, error, no
 * ad, unknown type) all lead to jumpToPermissionActivity. On the GDT path, canJump ties the
 * dismissal callback to onPause and onResume.
 */
package com.brivanor.android.fileshare.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import com.brivanor.android.fileshare.R
import com.brivanor.android.fileshare.TTAdManagerHolder

import org.json.JSONException
import org.json.JSONObject

/**
 * 欢迎界面：同意用户协议后初始化广告SDK并展示开屏广告，同时拉取广告参数；广告结束或失败后跳转到权限界面
 */
class SplashActivity : AppCompatActivity(), SplashADListener, View.OnClickListener {

    /**
     * Built in onCreateDialog(1) and used by onClick, so both lateinit fields are read only after
     * the dialog has been created.
     */
    private lateinit var dialog: Dialog
    private lateinit var checkBox: CheckBox
    private lateinit var splashContainer: FrameLayout
    /**
     * Set only by fetchGdtSplashAD; the CSJ path never touches it.
     */
    private var gdtSplashAD: SplashAD? = null
    /**
     * Shortest time in milliseconds the screen stays up after a GDT fetch that returns no ad; see
     * onNoAD.
     */
    private val minSplashTimeWhenNoAD = 2000
    /**
     * Load timeout in milliseconds passed as the last argument of the CSJ loadSplashAd call.
     */
    private val CSJ_SPLASH_AD_TIME_OUT = 3000
    /**
     * Wall-clock start of the last GDT fetch, read by onNoAD to work out the remaining delay.
     */
    private var fetchSplashADTime: Long = 0

    /**
     * Runs the delayed jump from onNoAD on the main thread; onDestroy clears its queue.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 控制当前开屏页面是否可以跳转，见 next()
    private var canJump = false

    // Set by the first onStart: the splash flow runs once, not again on the way back from an ad's
    // landing page or an agreement link.
    private var started = false

    /**
     * Only inflates the layout and finds the ad container; the splash flow itself starts in
     * onStart.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        splashContainer = findViewById(R.id.splash_container)
    }

    override fun onStart() {
        super.onStart()
        if (started) return
        started = true
        // The agreement flag is read on the first start. The ad SDKs are initialised only after it
        // has been accepted, either here or in onClick.
        if (PreferenceManager.getDefaultSharedPreferences(applicationContext).getBoolean("key_accept_user_agreement_v5", false)) {
            initAdSdk()
            showSplashAd()
            getAdParameters()
        } else {
            showDialog(1)
            getAdParameters()
        }
    }

    /**
     * Builds the non-cancelable agreement dialog for id 1, so the user can only leave it through
     * the accept or refuse button handled in onClick.
     */
    override fun onCreateDialog(id: Int): Dialog {
        if (id == 1) {
            dialog = Dialog(this, R.style.dialogTransparent)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setContentView(R.layout.user_agreement_notice)

            val userAgreementText = dialog.findViewById<TextView>(R.id.user_agreement_text)
            checkBox = dialog.findViewById(R.id.checkbox_accept_all)
            val btnRefuse = dialog.findViewById<Button>(R.id.btn_refuse)
            val btnAccept = dialog.findViewById<Button>(R.id.btn_accept)

            val text = getString(R.string.user_notice_text)
            val spannableString = SpannableString(text)

            val userAgreementClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) { // 打开用户协议页面
                    startActivity(Intent(this@SplashActivity, WebViewActivity::class.java).apply { putExtra("type", 1) })
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = colorForThisClickableSpan
                }
            }

            val privacyPolicyClick: ClickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) { // 打开隐私政策页面
                    startActivity(Intent(this@SplashActivity, WebViewActivity::class.java).apply { putExtra("type", 2) })
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = colorForThisClickableSpan
                }
            }

            // Each link span starts one character before the found string and ends one after it,
            // so for a string found at index 10 with length 6 the span covers 9 to 17.
            spannableString.setSpan(userAgreementClick, text.indexOf(getString(R.string.user_agreement)) - 1,
                    text.indexOf(getString(R.string.user_agreement)) + getString(R.string.user_agreement).length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(privacyPolicyClick, text.indexOf(getString(R.string.privacy_policy)) - 1,
                    text.indexOf(getString(R.string.privacy_policy)) + getString(R.string.privacy_policy).length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            userAgreementText.text = spannableString
            // LinkMovementMethod is what makes the ClickableSpans react to taps.
            userAgreementText.movementMethod = LinkMovementMethod.getInstance()

            btnAccept.setOnClickListener(this)
            btnRefuse.setOnClickListener(this)
            dialog.show()
        }
        return dialog
    }

    /**
     * Text colour applied to both agreement links by their updateDrawState.
     */
    private val colorForThisClickableSpan = 0xFF0000FF.toInt()

    /**
     * Both SDKs are initialised on every call, whichever ad type is stored.
     */
    private fun initAdSdk() {
        initGDT()
        initCSJ()
    }

    private fun initGDT() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        var key = "YOUR_GDT_APP_ID"
        // splashAdKey1 is used as the GDT app id only when type 7 is stored; with any other type
        // the default below is passed.
        if (preferences.getInt("splashAdType", 7) == 7) {
            key = preferences.getString("splashAdKey1", key)!!
        }

        GDTAdSdk.init(applicationContext, key)
    }

    private fun initCSJ(){

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)

        var key = "YOUR_CSJ_APP_ID"
        // Mirrors initGDT: splashAdKey1 becomes the CSJ app id only when type 11 is stored.
        if (preferences.getInt("splashAdType", 7) == 11) {
            key = preferences.getString("splashAdKey1", key)!!
        }

        TTAdManagerHolder.init(applicationContext, key)  //appid
    }



    private fun initUmeng() {
    }

    /**
     * 根据广告类型拉取并展示开屏广告，未知类型直接跳转
     */
    private fun showSplashAd() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // 7 is also the default, so before any parameters have been stored the GDT path runs.
        when (preferences.getInt("splashAdType", 7)) {
            7 -> {
                val splashAdId = preferences.getString("splashAdKey2", "YOUR_GDT_SPLASH_POS_ID")!!

                fetchGdtSplashAD(this, splashContainer, splashAdId, this, 0)

            }
            11 -> {
                val splashAdId = preferences.getString("splashAdKey2", "YOUR_CSJ_SPLASH_CODE_ID")!!
                fetchCsjSplashAd(splashAdId)
            }
            else -> jumpToPermissionActivity()
        }
    }

    /**
     * Records the fetch time before creating the ad, so onNoAD can measure from here; this
     * activity receives every GDT callback.
     */
    private fun fetchGdtSplashAD(activity: Activity, adContainer: ViewGroup, posId: String, adListener: SplashADListener, fetchDelay: Int) {
        fetchSplashADTime = System.currentTimeMillis()
        gdtSplashAD = SplashAD(activity, posId, adListener, fetchDelay)
        gdtSplashAD!!.fetchAndShowIn(adContainer)
    }

    private fun fetchCsjSplashAd(splashAdPosId: String) {
        // The 1080 by 1920 size is the accepted image size for the ad; errors and the timeout both
        // go straight to the permission screen.
        TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(
                AdSlot.Builder()
                        .setCodeId(splashAdPosId) //广告位id
                        .setImageAcceptedSize(1080, 1920)
                        .build(),
                object : TTAdNative.SplashAdListener {
                    @MainThread
                    override fun onError(code: Int, message: String) {
                        Log.e("fileShare", "CSJ splash Ad error:$code, $message")
                        jumpToPermissionActivity()
                    }

                    @MainThread
                    override fun onTimeout() {
                        Log.e("fileShare", "CSJ splash Ad timeout")
                        jumpToPermissionActivity()
                    }

                    @MainThread
                    override fun onSplashAdLoad(ad: TTSplashAd) {
                        //获取SplashView
                        val splashView  = ad.splashView
                        // A missing view or a finishing activity skips the ad and jumps; the
                        // interaction listener below is still attached in that case.
                        if (splashView != null && !isFinishing) {
                            splashContainer.removeAllViews()
                            //把SplashView 添加到ViewGroup中
                            splashContainer.addView(splashView)
                        } else {
                            jumpToPermissionActivity()
                        }
                        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                            override fun onAdClicked(view: View, type: Int) {
                            }

                            override fun onAdShow(view: View, type: Int) {
                            }

                            override fun onAdSkip() {
                                // On the CSJ path, skip and time-over jump directly, without the
                                // canJump check that the GDT dismissal uses.
                                jumpToPermissionActivity()
                            }

                            override fun onAdTimeOver() {
                                jumpToPermissionActivity()
                            }
                        })
                    }
                }, CSJ_SPLASH_AD_TIME_OUT)
    }

    private fun getAdParameters() {
        // Stores the three values only when all of them parse; a response that arrives before
        // initAdSdk and showSplashAd run changes the SDK and ids used now, otherwise they apply on
        // a later start.
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, "https://config.example/adparameter/fileshare/splash/parameter.json", null, Response.Listener {
            try {
                // getJSONObject, getInt and getString throw JSONException on a missing or mistyped
                // field, so nothing is written unless all three are present.
                val parameter = it.getJSONObject("parameter")
                val type = parameter.getInt("type")
                val adKey1 = parameter.getString("unitID")
                val adKey2 = parameter.getString("inlinePPID")
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().apply {
                    putInt("splashAdType", type)
                    putString("splashAdKey1", adKey1)
                    putString("splashAdKey2", adKey2)
                    // commit writes synchronously, so the values are in place as soon as this
                    // listener returns.
                    commit()
                }
            } catch (e: JSONException) {
                e.message?.let { message -> Log.e("fileShare", message) }
            }

        }, Response.ErrorListener {
            it.message?.let { message -> Log.e("fileShare", message) }
        })
        val requestQueue = Volley.newRequestQueue(this)
        // The queue's threads end once the answer has been handled.
        requestQueue.addRequestFinishedListener<JSONObject> { requestQueue.stop() }
        requestQueue.add(jsonObjectRequest)

    }

    internal fun jumpToPermissionActivity() {
        // finish removes this screen from the back stack, so back from the permission screen does
        // not return here.
        startActivity(Intent(this, PermissionActivity::class.java).apply { putExtra("nextActivityId", 1) })
        finish()
    }

    override fun onADDismissed() {
        Log.i("fileShare", "SplashADDismissed")
        // Dismissal does not jump by itself; next decides whether the jump happens now or on the
        // next onResume.
        next()
    }

    override fun onNoAD(error: AdError) {
        Log.i("fileShare", "LoadSplashADFail, eCode=" + error.errorCode + ", errorMsg=" + error.errorMsg)
        /* 加载广告失败，延迟后跳转 */
        val alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime//从拉广告开始到onNoAD已经消耗了多少时间
        // If 500 ms passed since the fetch, the jump waits 1500 ms more; if 2500 ms passed, it
        // happens with no delay.
        val shouldDelayMills = if (alreadyDelayMills > minSplashTimeWhenNoAD) 0L else minSplashTimeWhenNoAD - alreadyDelayMills//根据设置的minSplashTime，计算还需要延时多少毫秒

        handler.postDelayed({ jumpToPermissionActivity() }, shouldDelayMills)//延迟跳转
    }

    override fun onADPresent() {
        Log.i("fileShare", "SplashADPresent")
    }

    override fun onADClicked() {
        Log.i("fileShare", "SplashADClicked")
    }

    /**
     * 倒计时回调，返回广告还将被关闭的剩余时间。
     *
     * @param millisUntilFinished 剩余的毫秒数
     */
    override fun onADTick(millisUntilFinished: Long) {
        Log.i("fileShare", "SplashADTick ${millisUntilFinished}ms")
    }

    override fun onADExposure() {
        Log.i("fileShare", "SplashADExposure")
    }

    override fun onADLoaded(expireTimestamp: Long) {
        Log.i("fileShare", "SplashADFetch expireTimestamp: $expireTimestamp")
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
     * 才可以跳转到开发者自己的App主页；当开屏广告是App类广告时只会下载App。
     */
    private operator fun next() {
        // With the activity in the foreground, onResume has set canJump, so dismissal jumps at
        // once. If the user went to a landing page, onPause cleared it, the dismissal only sets
        // it, and the following onResume calls next again and jumps.
        if (canJump) {
            jumpToPermissionActivity()
        } else {
            canJump = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that a dismissal while another screen is on top does not start the permission
        // screen in the background.
        canJump = false
    }

    override fun onResume() {
        super.onResume()
        if (canJump) {
            next()
        }
        // Set after the check, so the first onResume after creation never jumps, yet later
        // dismissals in the foreground do.
        canJump = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending delayed jump from onNoAD so it cannot start the permission screen after
        // this activity is gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back and home are consumed while the splash runs, so the flow can only end through the
        // ad callbacks or the dialog.
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_refuse -> {
                dialog.dismiss()
                finish()
                // Refusing the agreement ends the whole process rather than only this screen.
                System.exit(0)
            }
            R.id.btn_accept -> {
                // Accepting counts only with the checkbox ticked; otherwise a toast asks for it
                // and the dialog stays open.
                if (!checkBox.isChecked) {
                    Toast.makeText(applicationContext, R.string.tick_user_agreement_checkbox, Toast.LENGTH_SHORT).show()
                } else {
                    dialog.dismiss()
                    PreferenceManager.getDefaultSharedPreferences(applicationContext).apply {
                        // The flag is committed before the SDKs start, so the next first onStart
                        // skips the dialog; getAdParameters is not called again because onStart
                        // already did.
                        edit().putBoolean("key_accept_user_agreement_v5", true).commit()
                    }

                    initAdSdk()
                    showSplashAd()
                }
            }
        }
    }
}
