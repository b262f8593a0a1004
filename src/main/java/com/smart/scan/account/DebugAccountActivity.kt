/*
 * Debug screen that lists the current account state and offers buttons to log in silently, log
 * out, cancel the account and fetch the login config. The list is a RecyclerView whose InfoAdapter
 * shows one row per key of a JsonObject built from the bridge user info plus a few extra fields.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy. Between those
 * calls, each SignInResultEvent rebuilds that JsonObject and swaps it into the adapter, so the
 * rows refresh after every sign-in result.
 */
package com.smart.scan.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.smart.scan.R
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.databinding.ActivityDebugAccountBinding
import com.smart.scan.databinding.LayoutFuncLineBinding
import com.smart.scan.jsbridge.BridgeDataProvider
import com.smart.scan.library.phone.PhoneInfo
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.os.AppConfig
import com.smart.scan.os.AppRuntime
import com.union.account.UserCenterHttpHelper
import com.usercenter2345.library1.util.DataUtil
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DebugAccountActivity : ImmersiveActivity() {

    private lateinit var mDataBinding: ActivityDebugAccountBinding

    private lateinit var mInfoAdapter: InfoAdapter

    /**
     * Starts from the user info JSON and appends a separator row, the uid and the SDK ticket read
     * from shared preferences. addProperty replaces an existing key, so each key still maps to
     * exactly one row.
     */
    private fun buildDebugInfo(): JsonObject {
        val jsonData = BridgeDataProvider.getUserInfo().toJsonObject()
        jsonData.addProperty("-----", "-----")
        jsonData.addProperty("50uid", PhoneInfo.getWlbUid())
        jsonData.addProperty(
            "ticketInSDK",
            DataUtil.getSharePreData(AppRuntime.getContext(), "ticketV4")
        )
        return jsonData
    }

    private fun onLoginClick(view: View?) {
        AccountManager.getInstance().loginSilently()
    }

    private fun onCancelAccountClick(view: View?) {
        AccountManager.getInstance().openCancelAccount()
    }

    private fun onLogoutClick(view: View?) {
        AccountManager.getInstance().logout()
    }

    private fun onFetchLoginConfigClick(view: View?) {
        UserCenterHttpHelper.fetchLoginConfig(applicationContext, AppConfig.accountMid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_debug_account)
        // Must stay paired with the unregister in onDestroy; otherwise the default EventBus keeps
        // a reference to the finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this)

        mDataBinding.rvInfo.layoutManager = LinearLayoutManager(this)
        mInfoAdapter = InfoAdapter(this, buildDebugInfo())
        mDataBinding.rvInfo.adapter = mInfoAdapter

        mDataBinding.btnLogin.setOnClickListener(this::onLoginClick)
        mDataBinding.btnLogout.setOnClickListener(this::onLogoutClick)
        mDataBinding.btnLogoff.setOnClickListener(this::onCancelAccountClick)
        mDataBinding.btnRefreshConfig.setOnClickListener(this::onFetchLoginConfigClick)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the adapter can be updated and notified directly from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveSignInEvent(event: SignInResultEvent?) {
        Log.d(TAG, "onReceiveSignInEvent: ")
        mInfoAdapter.updateData(buildDebugInfo())
    }

    /**
     * Keeps a key list copied from the JsonObject so rows can be addressed by position. The list
     * and the object are replaced together, which keeps their sizes equal.
     */
    class InfoAdapter(private val context: Context, datas: JsonObject) :
        RecyclerView.Adapter<InfoAdapter.ViewHolder>() {

        private var jsonData: JsonObject
        private val keys: ArrayList<String>

        init {
            this.jsonData = datas
            keys = ArrayList()
            keys.addAll(jsonData.keySet())
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val dataBinding: LayoutFuncLineBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.layout_func_line,
                parent,
                false
            )
            return ViewHolder(dataBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val key: String = keys[position]
            // JsonElement.toString prints the JSON form, so string values appear in quotes; for
            // example, a uid abc shows as 50uid: "abc".
            holder.binding.tvTitle.text = """$key: ${jsonData.get(key)}"""
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateData(jsonObject: JsonObject) {
            this.jsonData = jsonObject
            keys.clear()
            keys.addAll(jsonData.keySet())
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // Equals keys.size, because keys is always refilled from this object's keySet.
            return jsonData.size()
        }

        class ViewHolder(bindView: LayoutFuncLineBinding) : RecyclerView.ViewHolder(
            bindView.root
        ) {
            var binding: LayoutFuncLineBinding

            init {
                binding = bindView
            }
        }
    }

    companion object {

        private const val TAG = "DebugAccountActivity"

        /**
         * Launches from the application context, which has no task of its own, so
         * FLAG_ACTIVITY_NEW_TASK is required.
         */
        @JvmStatic
        fun start() {
            val intent = Intent(AppRuntime.getContext(), DebugAccountActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppRuntime.getContext().startActivity(intent)
        }
    }
}
