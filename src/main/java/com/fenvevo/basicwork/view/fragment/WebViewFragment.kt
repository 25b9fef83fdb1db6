/*
 * Hosts a WebView that loads one fixed page with JavaScript, DOM storage and pinch zoom enabled.
 * Pulling down reloads the page and shows a wait dialog, and a finished page load dismisses the
 * tip dialog. Requests to open a new window are sent to the system browser instead of opening in
 * the app. onBackKey lets a caller route key events here: back walks the page history, and once
 * history is empty, two presses within 2000 ms log out the session and kill the process. The
 * fragment's pause, resume and destroy callbacks are passed on to the WebView.
 */
package com.fenvevo.basicwork.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.os.Process
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.util.SessionManager

/**
 * A simple [Fragment] subclass.
 * Use the [WebViewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WebViewFragment : Fragment() {
    private lateinit var param1: String

    /**
     * Always returns true, so the event counts as handled even when the key is not back or the
     * action is not a press-down. Example: with lastBackPressed at 0, a press at 10000 ms gives a
     * difference of 10000 > 2000, so the toast shows and lastBackPressed becomes 10000. A second
     * press at 11500 ms gives 1500, which triggers logout and process exit.
     */
    fun onBackKey(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.action == KeyEvent.ACTION_DOWN) {
            if (view!!.findViewById<WebView>(R.id.webView).canGoBack()) {
                view!!.findViewById<WebView>(R.id.webView).goBack()
            } else if(System.currentTimeMillis() - lastBackPressed > 2000) {
                Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                lastBackPressed = System.currentTimeMillis()
            } else {
                SessionManager.getInstance().logout()
                Process.killProcess(Process.myPid())
            }
        }
        return true
    }

    /**
     * Starting at 0 means the first back press with no page history always shows the toast rather
     * than exiting.
     */
    private var lastBackPressed = 0L

    private class PageClient(context: Context) : WebViewClient() {
        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
        }

        /**
         * Called when any page, including a reload, finishes; it closes the tip dialog so no
         * prompt stays over the loaded content.
         */
        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            TipDialog.dismiss()
        }

    }

    private class ChromeClient(private val context: Context) : WebChromeClient() {
        /**
         * Returning false leaves the alert to the WebView's default handling.
         */
        override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
            return false
        }

        override fun onJsPrompt(webView: WebView?, url: String?, message: String?, defaultValue: String?, jsPromptResult: JsPromptResult?): Boolean {
            return false
        }

        /**
         * requestFocusNodeHref fills the message's data bundle with the focused link under the key
         * "url". Returning true marks the request as handled, and since resultMsg is never sent
         * back, no new WebView window is created.
         */
        override fun onCreateWindow(webView: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            if (webView == null) return false
            val href = webView.handler.obtainMessage()
            webView.requestFocusNodeHref(href)
            val url = href.data.getString("url")
            //直接打开系统浏览器
            webView.stopLoading()
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(browserIntent)
            return true
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //添加下拉刷新
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            view!!.findViewById<WebView>(R.id.webView).reload()
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            WaitDialog.show(activity as AppCompatActivity, "正在加载数据，请稍后")
        }


        //添加webView配置
        with(view!!.findViewById<WebView>(R.id.webView).settings) {
            javaScriptEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
        }
        // Both clients receive the host activity, which must be attached (`activity!!`);
        // ChromeClient uses it to start the browser intent.
        view!!.findViewById<WebView>(R.id.webView).webViewClient = PageClient(activity!!)
        view!!.findViewById<WebView>(R.id.webView).webChromeClient = ChromeClient(activity!!)
        view!!.findViewById<WebView>(R.id.webView).loadUrl("https://12333.jinjiang.gov.cn/bszn.html")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val inflate = inflater.inflate(R.layout.fragment_web_view, container, false)

        SessionManager.getInstance().addActivity(activity)
        return inflate
    }

    override fun onDestroy() {
        // The view is null once onDestroyView has run, and the safe calls then skip destroy.
        view?.findViewById<WebView>(R.id.webView)?.destroy();
        super.onDestroy()
    }

    override fun onPause() {
        // Pauses the WebView before the fragment itself pauses.
        view!!.findViewById<WebView>(R.id.webView).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<WebView>(R.id.webView).onResume()
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Stores param1 in the arguments bundle under ARG_PARAM1, where onCreate reads it back.
         */
        @JvmStatic
        fun newInstance(param1: String) =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                }
            }
    }
}
