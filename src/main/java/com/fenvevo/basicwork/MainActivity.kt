/*
 * Runs the main screen, where a home fragment and a web-view fragment share one container and the
 * RadioGroup listener switches between them by hiding and showing. The title bar's left icon opens
 * a scanner behind a camera permission check. The right icon drops down a menu leading to identity
 * switching or the personal page. Location fixes from the AMap client are copied into shared
 * preferences. A scan result comes back through onActivityResult and is sent by uploadQrcode, and
 * the decrypted reply code decides between opening the upload screen, returning to login, or
 * reloading data and retrying.
 */
package com.fenvevo.basicwork

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import app.json.JsonCompressor
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import com.google.zxing.client.android.CaptureActivity2
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.bean.DLPopItem
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuploadfromqrcode
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.BoldCharacterStyle
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.activity.account.MineActivity
import com.fenvevo.basicwork.view.activity.account.SwitchIdentityActivity
import com.fenvevo.basicwork.view.activity.manager.FileMaterialUploadTwoActivity
import com.fenvevo.basicwork.view.dialog.CustomDialog
import com.fenvevo.basicwork.view.fragment.HomeFragment
import com.fenvevo.basicwork.view.fragment.WebViewFragment
import com.fenvevo.basicwork.view.weight.PopMenu
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import okhttp3.MediaType
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import pub.devrel.easypermissions.EasyPermissions

class MainActivity :RxAppCompatActivity(), AMapLocationListener,
    RadioGroup.OnCheckedChangeListener,EasyPermissions.PermissionCallbacks {

    /**
     * Hands the raw result to EasyPermissions, which in turn calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The request code is ignored, and pendingAction alone picks the outcome. A value of 1 stores
     * the current location; any other value opens the scanner with request code 100, whose result
     * arrives in onActivityResult.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (pendingAction) {
            1 -> saveLocation()
            else -> {
                val intent = Intent(this, CaptureActivity2::class.java)
                intent.putExtra("use_defualt_isbn_activity", true)
                startActivityForResult(intent, 100)
            }
        }
    }

    /**
     * EasyPermissions shows a dialog with this message and the setting and cancel buttons,
     * offering the app settings screen, only for permissions the user has denied permanently. An
     * ordinary denial does nothing further here.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(
            this,
            "没有请求的权限，此应用程序可能无法正常工作。打开应用程序设置屏幕以修改应用程序权限。",
            R.string.setting,
            R.string.cancel, perms
        )
    }

    /**
     * Set only by a successful fix in onLocationChanged. saveLocation reads it, so saveLocation
     * must not run before the first fix has arrived.
     */
    lateinit var aMapLocation:AMapLocation
    /**
     * 权限请求标识 字段
     */
    private var pendingAction: Int = 2

    fun setPendingAction(action: Int) {
        pendingAction = action
    }

    /**
     * The order of the two entries added in onCreate gives the positions 0 and 1 that onItemClick
     * checks.
     */
    private val popItems = mutableListOf<DLPopItem>()

    private lateinit var popupWindow: PopMenu

    /**
     * Index into fragments of the visible tab. It starts at 0, matching initFragments, which shows
     * the home fragment first.
     */
    private var currentIndex: Int = 0

    lateinit var mHomeFragment: HomeFragment
    lateinit var mWebViewFragment: WebViewFragment
    /**
     * Stays null until the first switchFragment call. At startup the back key therefore takes the
     * no-fragment branch of onKeyDown even though the home tab is showing.
     */
    private var currentFragment: Fragment? = null

    lateinit var mFragmentManager: FragmentManager

    /**
     * The two strings double as fragment tags, which is how onCreate finds the fragments again
     * after recreation.
     */
    lateinit var mFragmentTags: Array<String>

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 makes
     * the first press always show the hint.
     */
    private var lastBackPressTime: Long = 0

    private lateinit var loadingDialog: CustomDialog

    /**
     * Last scanned text, kept so the 302 branch of uploadQrcode can send it again after data is
     * reloaded.
     */
    private var captureIsbn:String=""


    /**
     * Filled on a fresh start with the new fragments, and after recreation with the ones found by
     * tag, so onCheckedChanged can switch to tab 1 either way.
     */
    private var fragments: Array<Fragment> = emptyArray()

    /**
     * Only a RESULT_OK reply to request 100, the scanner launch, is handled. The scanned text is
     * stored in captureIsbn and uploaded; an empty text shows a failure toast instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                captureIsbn = data!!.getStringExtra("CaptureIsbn")
                Log.e("CaptureIsbn", captureIsbn)
                if (!TextUtils.isEmpty(captureIsbn)) {
                    uploadQrcode(captureIsbn)
                } else {
                    NetworkUtils.showToast("识别失败！", false)
                }
            }
        }
    }

    /**
     * Registers with SessionManager so finishAllActivity can close this activity. It then starts
     * location updates, builds the non-cancelable loading dialog used by uploadQrcode, and wires
     * the title icons and tabs. Last, it either creates or recovers the two fragments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_final)
        TitleBarHelper.setTitleBar(this,findViewById(R.id.yong_title_layout))
        SessionManager.getInstance().addActivity(this)
        AMapLocationClient(applicationContext).apply { setLocationListener(this@MainActivity); startLocation() }
        val builder = CustomDialog.Builder(this)
        builder.setMessage("加载中...")
        builder.setCancelable(false)
        loadingDialog = builder.create()
        val tx_title = findViewById<TextView>(R.id.title_centre)
        val stringBuilder = SpannableStringBuilder()
        stringBuilder.append("晋江人社", BoldCharacterStyle(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tx_title.text = stringBuilder
        val img_scan = findViewById<ImageView>(R.id.title_left)
        img_scan.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.qrcode))
        val iv_map = findViewById<ImageView>(R.id.iv_map_nearby)
        iv_map.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bka))

        popItems.add(DLPopItem(R.drawable.aa, "切换身份", 0xFFFFFF))
        popItems.add(DLPopItem(R.drawable.aa, "我的", 0xFFFFFF))

        popupWindow = PopMenu(this, popItems, 1)
        popupWindow.setOnItemClickListener(object : PopMenu.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == 0) {
                    startActivity(Intent(this@MainActivity, SwitchIdentityActivity::class.java))
                }
                if (position == 1) {
                    startActivity(Intent(this@MainActivity, MineActivity::class.java))
                }
            }
        })
        findViewById<ImageView>(R.id.iv_map_nearby).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Anchors the menu under the right title icon with a horizontal offset of -260 and
                // no vertical offset.
                popupWindow.showAsDropDown(findViewById<ImageView>(R.id.iv_map_nearby), -260, 0)
            }
        })

        findViewById<ImageView>(R.id.title_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With camera access the scanner opens directly. Otherwise access is requested
                // with request code 1, and a grant reaches onPermissionsGranted, which opens the
                // scanner unless pendingAction is 1.
                if (EasyPermissions.hasPermissions(this@MainActivity,
                        Manifest.permission.CAMERA)) {
                    // Resetting to 2 means a later permission grant opens the scanner instead of
                    // saving the location.
                    setPendingAction(2)
                    val intent = Intent(this@MainActivity, CaptureActivity2::class.java)
                    intent.putExtra("use_defualt_isbn_activity", true)
                    startActivityForResult(intent, 100)
                } else {
                    EasyPermissions.requestPermissions(
                        this@MainActivity,
                        "请在设置中打开晋江人社授权相机",
                        1,
                        Manifest.permission.CAMERA
                    )
                }
            }
        })
        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(this)
        initHook()
        mFragmentManager = supportFragmentManager
        mFragmentTags = arrayOf("业务办理", "办事指南")

        // After recreation the fragment manager has already restored both fragments, so they are
        // looked up by tag instead of added again. The casts throw if either tag is missing.
        if (savedInstanceState != null) {
            mHomeFragment = mFragmentManager.findFragmentByTag(mFragmentTags[0]) as HomeFragment
            mWebViewFragment = mFragmentManager.findFragmentByTag(mFragmentTags[1]) as WebViewFragment
            fragments = arrayOf(mHomeFragment, mWebViewFragment)

        } else {
            // On a fresh start both fragments are created, and initFragments adds them to the
            // container with home visible.
            mHomeFragment = HomeFragment.newInstance("")
            mWebViewFragment = WebViewFragment.newInstance("")
            fragments = arrayOf(mHomeFragment, mWebViewFragment)
            initFragments()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Every back-key press is consumed here. On the web-view tab the fragment's onBackKey receives
     * it. On the home tab, or before any tab switch, a second press within 2000 ms of the hint
     * closes all registered activities and kills the process.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // 让当前选中的 Fragment 处理返回键
            if (currentFragment != null) {
                // 调用当前 Fragment 的方法来处理返回键
                if (currentFragment is WebViewFragment) {
                        (currentFragment as WebViewFragment).onBackKey(keyCode, event)
                }
                if (currentFragment is HomeFragment) {
                    // A first press at 10000 ms shows the hint and stores 10000. A press at 11500
                    // gives 1500, which is not above 2000, so the app exits; a press at 12500
                    // gives 2500 and shows the hint again.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                        lastBackPressTime = System.currentTimeMillis()
                        // 如果马上捕获第二次点击，则结束所有的activity
                    } else {
                        SessionManager.getInstance().finishAllActivity()
                        Process.killProcess(Process.myPid())
                    }
                }
            } else {
                // 处理当前没有选中 Fragment 的返回键逻辑
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                    lastBackPressTime = System.currentTimeMillis()
                    // 如果马上捕获第二次点击，则结束所有的activity
                } else {
                    SessionManager.getInstance().finishAllActivity()
                    Process.killProcess(Process.myPid())
                }
            }
            // Returning true on both tabs means super never runs, so the web-view tab never closes
            // the activity through the default back handling.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A null location is ignored, and a nonzero errorCode is only logged. Each successful fix
     * replaces aMapLocation and rewrites the stored location values.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            if (location.errorCode == 0) {
                this.aMapLocation=location

                saveLocation()

            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("AmapErr", "定位失败," + location.errorCode + ": " + location.errorInfo)
            }
        }
    }

    /**
     * Any newIndex other than 0 selects the web-view fragment, and both indexes must be 0 or 1
     * because they index fragments directly. commitAllowingStateLoss lets the switch commit even
     * after state has been saved, at the cost that such a change may not be restored.
     */
    fun switchFragment(oldIndex: Int, newIndex: Int) {
        if (newIndex == 0) {
            currentFragment = mHomeFragment
        } else {
            currentFragment = mWebViewFragment
        }

        currentIndex = newIndex

        supportFragmentManager.beginTransaction().hide(fragments[oldIndex]).show(fragments[newIndex])
            .commitAllowingStateLoss()
    }
    /**
     * Adds both fragments to fl_content under their tags. In the same transaction it hides both
     * and then shows home, so only the home fragment is visible. It runs only on a fresh start.
     */
    private fun initFragments() {
        val beginTransaction = mFragmentManager.beginTransaction()
        beginTransaction.add(R.id.fl_content, this.mHomeFragment, this.mFragmentTags[0]).add(
            R.id.fl_content,
            this.mWebViewFragment,
            this.mFragmentTags[1]
        )
            .hide(this.mHomeFragment).hide(this.mWebViewFragment)
            .show(this.mHomeFragment).commitAllowingStateLoss()
    }

    /**
     * Each branch switches only when the tab actually changes. The home tab shows both title
     * icons, while the second tab makes them INVISIBLE, which keeps their layout space.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        when (checkedId) {
            R.id.rb_home -> {
                if (currentIndex != 0) {
                    switchFragment(currentIndex, 0)
                    findViewById<ImageView>(R.id.title_left).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_map_nearby).visibility = View.VISIBLE
                }
            }

            R.id.rg_yb -> {
                if (currentIndex != 1) {
                    // fragments holds both tabs, whether they were made or found after recreation.
                    if (fragments.size == 2) {
                        switchFragment(currentIndex, 1)
                        findViewById<ImageView>(R.id.title_left).visibility = View.INVISIBLE
                        findViewById<ImageView>(R.id.iv_map_nearby).visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Writes the coordinates, a trimmed address, province, city and district into shared
     * preferences as strings, each through putStringAsync.
     */
    private fun saveLocation(){
        val latitude = aMapLocation.latitude
        val longitude = aMapLocation.longitude
        SharedPrefsUtils.getDefault().putStringAsync("COMMON_USER_LATITUDE",""+latitude)
        SharedPrefsUtils.getDefault().putStringAsync("COMMON_USER_LONGITUDE",""+longitude)
        // The province text is removed wherever it appears, then a leading 中国 is cut off by
        // dropping two characters. An address 中国 + P + R with province P is therefore stored as R.
        var addr  = aMapLocation.address.replace(aMapLocation.province,"")
        if (addr.startsWith("中国")) {
            addr = addr.substring(2)
        }
        SharedPrefsUtils.getDefault().putStringAsync("COMMON_USER_ADDRESS",""+addr)
        SharedPrefsUtils.getDefault().putStringAsync("COMMON_USER_LOCATION_PRIOVICES",""+aMapLocation.province)
        SharedPrefsUtils.getDefault().putStringAsync("COMMON_USER_LOCATION_CITY",""+aMapLocation.city)
        SharedPrefsUtils.getDefault().putStringAsync("COMMON_USER_LOCATION_AERA",""+aMapLocation.district)

        Log.d("我的位置",SharedPrefsUtils.getDefault().getString("COMMON_USER_ADDRESS"))
    }

    /**
     * Builds a JSON body with the user id under baz071, the token and the scanned code, encrypts
     * it with JsonCompressor and posts it as application/json. The loading dialog shown first is
     * dismissed in both callbacks, and the request is tagged with this activity so it can be
     * cancelled by tag.
     */
    private fun uploadQrcode(qrcode : String){
        try{
            loadingDialog.show()

            var jsonObject = JSONObject()
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token",SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("qrcode",qrcode)

            var para = jsonObject.toString()

            // compressJson returns an empty string when encryption throws, in which case an empty
            // body is posted.
            var requestParams = JsonCompressor.compressJson(para)

            OkGo.post<String>(ApiUrls.uploadFromQrcodeUrl()).tag(this)
                .upString(requestParams, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    // The dialog is dismissed first, and a message is shown only when OkGo
                    // supplies a response.
                    override fun onError(response: Response<String>?) {
                        if (loadingDialog.isShowing)
                            loadingDialog.dismiss()
                        if(response != null) {
                            TipDialog.show(this@MainActivity, response.exception.message, TipDialog.TYPE.ERROR)
                        }
                    }

                    // Nothing beyond dismissing the dialog happens when the body or its decrypted
                    // text is empty.
                    override fun onSuccess(response: Response<String>?) {
                        if (loadingDialog.isShowing)
                            loadingDialog.dismiss()
                        if (response != null) {
                            val stringCipher = StringCipher()
                            // The reply text goes through StringCipher.decrypt before the prefix
                            // is dropped and the rest is parsed.
                            val responseparams = response.body().toString()
                            if (responseparams.isNotEmpty()) {
                                val str = stringCipher.decrypt(responseparams)

                                if (str.isNotEmpty()) {
                                    // 解密后去掉前面14位前缀
                                    val realresponse = str.substring(14, str.length)
                                    Log.e("response字符串", realresponse)

                                    // ServerResponseType carries the full generic type, so Gson
                                    // builds getuploadfromqrcode for result, which a plain class
                                    // token would lose to erasure.
                                    val result = Gson().fromJson<ServerResponse<getuploadfromqrcode>>(
                                        realresponse, ServerResponseType().type)

                                    // Code 200 shows a success tip. Once it is dismissed, the
                                    // upload screen is started and result is posted as a sticky
                                    // event, which still reaches a subscriber that registers after
                                    // the post.
                                    if (result.code == 200) {

                                        TipDialog.show(this@MainActivity, result.msg, TipDialog.TYPE.SUCCESS).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                            override fun onDismiss() {

                                                val intent = Intent(this@MainActivity, FileMaterialUploadTwoActivity::class.java)
                                                startActivity(intent)
                                                if (result.result != null)
                                                    EventBus.getDefault().postSticky(result.result)
                                            }

                                        })
                                    } else if (result.code == 301) {
                                        // Code 301 shows the error tip. When that tip is
                                        // dismissed, all tracked activities are closed and the
                                        // login screen opens.
                                        TipDialog.show(this@MainActivity, result.msg, TipDialog.TYPE.ERROR).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                            override fun onDismiss() {
                                                SessionManager.getInstance().finishAllActivity()
                                                val intent = Intent(this@MainActivity, LoginActivity::class.java)
                                                startActivity(intent)
                                                finish()
                                            }

                                        })
                                    } else if (result.code == 302) {

                                        // Code "1" resends captureIsbn rather than the qrcode
                                        // argument. Any other code sends the user to login.
                                        SplashActivity.preloadData(this@MainActivity)
                                        SplashActivity.setOnCallBackListener(object :SplashActivity.Companion.ResultCallback{
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                if(code == "1"){
                                                    uploadQrcode(captureIsbn)
                                                }else{
                                                    TipDialog.show(this@MainActivity,"请重新登录",TipDialog.TYPE.ERROR)
                                                    startActivity(Intent(this@MainActivity,LoginActivity::class.java))
                                                    finish()
                                                }

                                            }

                                        })
                                    }
                                    else {
                                        // Any other code shows the server message as an error tip
                                        // and takes no further action.
                                        TipDialog.show(this@MainActivity, result.msg, TipDialog.TYPE.ERROR)
                                    }
                                }
                            }
                        }
                    }
                })
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun initHook(){

    }



}
