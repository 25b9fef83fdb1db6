/*
 * Shows the signed-in user's profile screen. It fills the name and phone labels from shared
 * preferences and logs a profile-picture address that carries a freshly encrypted token. It also
 * connects taps to the identity-switch, account-cancellation, help, about and logout screens. The
 * five DAO fields are taken from the GreenDAO session in onActivityCreated, which runs after
 * onCreateView has inflated the layout, so `view!!` resolves there. Confirming logout empties all
 * five tables, clears every preference, finishes the host activity and opens the login screen.
 */
package com.fenvevo.basicwork.view.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.database.manager.GreenDaoManager
import com.fenvevo.basicwork.greendao.gen.BasicDBDao
import com.fenvevo.basicwork.greendao.gen.CorpsDBDao
import com.fenvevo.basicwork.greendao.gen.CurIdentityDBDao
import com.fenvevo.basicwork.greendao.gen.PersonDBDao
import com.fenvevo.basicwork.greendao.gen.SC05DBDao
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TimeUtils
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.activity.account.LoginOutActivity
import com.fenvevo.basicwork.view.activity.account.SwitchIdentityActivity
import com.fenvevo.basicwork.view.activity.setting.AboutActivity
import com.fenvevo.basicwork.view.activity.setting.HelpFeedbackActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * A simple [Fragment] subclass.
 */
class MineFragment : Fragment() {
    /**
     * Set only when the fragment was created with arguments; because it is lateinit, reading it
     * without them throws UninitializedPropertyAccessException.
     */
    private lateinit var param1: String


    /**
     * Assigned at the start of onActivityCreated, before the logout listener that calls deleteAll
     * on them is registered.
     */
    lateinit var sC05DBDao: SC05DBDao
    lateinit var basicDBDao: BasicDBDao
    lateinit var personDBDao: PersonDBDao
    lateinit var curIdentityDBDao: CurIdentityDBDao
    lateinit var corpsDBDao: CorpsDBDao

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //初始化所有Dao
        sC05DBDao = GreenDaoManager.getDaoSession().sC05DBDao
        basicDBDao = GreenDaoManager.getDaoSession().basicDBDao
        personDBDao = GreenDaoManager.getDaoSession().personDBDao
        curIdentityDBDao = GreenDaoManager.getDaoSession().curIdentityDBDao
        corpsDBDao = GreenDaoManager.getDaoSession().corpsDBDao
        //初始化用户信息
        val name = view!!.findViewById<TextView>(R.id.tv_name);
        name.text = SharedPrefsUtils.getDefault().getString("username");
        val phone = view!!.findViewById<TextView>(R.id.tv_phone);
        phone.text = "手机号：" + SharedPrefsUtils.getDefault().getString("usertel");
        // The address is the image base URL followed by the stored picture path. If that key is
        // missing, only the base URL remains.
        val img_header =  ApiUrls.imageUrl() + SharedPrefsUtils.getDefault().getString("picture");
       //生成图片地址的 encrypt 参数
        val cipher = StringCipher("YOUR_CIPHER_KEY", "YOUR_CIPHER_SECRET")
        // The plaintext is a fixed prefix followed by the current timestamp, so each call yields a
        // different token.
        val token = cipher.encrypt("acmeinfo" + TimeUtils.getTimestamp())
        // The regex removes whitespace and line breaks from the cipher output before URL-encoding
        // it, so the encrypt query value is a single unbroken string. The finished address is only
        // written to the log.
        Log.e("img_header ", img_header + "?encrypt=" + URLEncoder.encode(Pattern.compile("\\s*|\t|\r|\n").matcher(token).replaceAll(""), "UTF-8"));

        //添加监听事件
        view!!.findViewById<TextView>(R.id.tv_name).setOnClickListener(NameClickListener)
        view!!.findViewById<CircleImageView>(R.id.img_header).setOnClickListener(HeaderClickListener)
        view!!.findViewById<ConstraintLayout>(R.id.cl1).setOnClickListener { //切换身份
            startActivity(Intent(activity, SwitchIdentityActivity::class.java))

        }
        view!!.findViewById<View>(R.id.view_warning).setOnClickListener { //注销账号
            startActivity(Intent(activity, LoginOutActivity::class.java))
        }
        view!!.findViewById<View>(R.id.view_warning2).setOnClickListener { //帮助与反馈
            startActivity(Intent(activity, HelpFeedbackActivity::class.java))

        }
        view!!.findViewById<View>(R.id.view_warning3).setOnClickListener { //关于
            startActivity(Intent(activity, AboutActivity::class.java))

        }
        view!!.findViewById<Button>(R.id.tv_out).setOnClickListener { //退出登录
            // Nothing is deleted until the positive button is pressed; the negative button has a
            // null listener, so it only closes the dialog.
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("您确定退出?")
            builder.setPositiveButton("确定") { _, _ ->
                //清空所有数据库
                sC05DBDao.deleteAll()
                basicDBDao.deleteAll()
                personDBDao.deleteAll()
                curIdentityDBDao.deleteAll()
                corpsDBDao.deleteAll()
                //清空sp
                SharedPrefsUtils.getDefault().clearAll()
                // Finishing the host first keeps it off the back stack, so back from the login
                // screen does not return to this profile.
                activity!!.finish()
                val i = Intent(activity, LoginActivity::class.java)
                startActivity(i)
            }
            builder.setNegativeButton("取消", null)

            builder.create().show()
        }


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
        val inflate = inflater.inflate(R.layout.fragment_home, container, false)

        // Registers the host activity with SessionManager each time the view is created.
        SessionManager.getInstance().addActivity(activity)
        return inflate

    }

    private object HeaderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }

    private object NameClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        private const val ARG_PARAM1 = "param1"
    }
}
