/*
 * Debug screen that lists named React Native page tags, lets a tester add more, and opens
 * RNActivity with the chosen tag. The built-in pageTags are merged with tags saved as JSON in the
 * "debug" key-value store, so a saved title overrides a default with the same title. Adding a tag
 * updates the in-memory map, refreshes the adapter's own copy and writes the whole map back to
 * storage.
 */
package com.smart.scan.rn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.smart.scan.R
import com.smart.scan.databinding.ActivityDebugRnBinding
import com.smart.scan.databinding.LayoutRnDebugLineBinding
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.BaseActivity
import com.smart.scan.library.util.JsonUtils
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.os.AppRuntime

class DebugRNActivity : BaseActivity() {

  private lateinit var dataBinding: ActivityDebugRnBinding

  /**
   * Keyed by display title; the value is the tag sent to RN, and the Common entry carries an empty
   * tag.
   */
  private val pageTags = hashMapOf(
    "优惠弹窗" to "Discount",
    "拼团" to "Group",
    "Common" to ""
  )

  companion object {
    // Reads the JSON that savePageTags wrote under the same store and key.
    fun getPageTags(): Map<String, String>? {
      return JsonUtils.toMap(
        KeyValueUtils.getString(
          "debug",
          "key_debug_rn_page_tags",
          ""
        )
      )
    }

    @JvmStatic
    fun start() {
      // Started from the runtime context rather than an Activity, so NEW_TASK is needed.
      Intent(AppRuntime.getContext(), DebugRNActivity::class.java).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppRuntime.getContext().startActivity(this)
      }
    }

    fun savePageTags(tags: Map<String, String>?) {
      KeyValueUtils.putString("debug", "key_debug_rn_page_tags", JsonUtils.toJson(tags))
    }

  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_debug_rn)

    // A null or empty saved map leaves the defaults as they are.
    getPageTags()?.takeUnless { it.isEmpty() }?.let {
      pageTags.putAll(it)
    }

    dataBinding.rvPageTag.layoutManager = LinearLayoutManager(this)
    val adapter = PageTagAdapter(this, pageTags)
    dataBinding.rvPageTag.adapter = adapter

    dataBinding.btnAddPageTag.setOnClickListener { saveTag(adapter, it) }
  }

  /**
   * Both fields must be non-empty; a repeated title replaces the earlier tag in pageTags.
   */
  private fun saveTag(adapter: PageTagAdapter, it: View) {
    val title = dataBinding.etInputTitle.text.toString()
    val length = title.length
    if (length == 0) {
      ToastCompat.showShort("请输入名称")
      return
    }
    val tag = dataBinding.etInputPageTag.text.toString()
    if (tag.length == 0) {
      ToastCompat.showShort("请输入页面Tag")
      return
    }
    pageTags[dataBinding.etInputTitle.text.toString()] = dataBinding.etInputPageTag.text.toString()
    adapter.updateData(pageTags)
    // The full map, defaults included, is saved, so the next merge restores every entry.
    savePageTags(pageTags)
    dataBinding.etInputTitle.setText("")
    dataBinding.etInputPageTag.setText("")
  }

  class PageTagAdapter(private val context: Context, dataMap: HashMap<String, String>) :
    RecyclerView.Adapter<PageTagAdapter.ViewHolder>() {
    /**
     * The adapter holds its own copy, so changes to the activity's map show only after updateData.
     */
    private val tagMap = HashMap<String, String>().also {
      it.putAll(dataMap)
    }

    /**
     * Sets the row order, which follows HashMap iteration and not the order tags were added.
     */
    private val keys = ArrayList<String>()

    init {
      keys.addAll(tagMap.keys)
    }

    private fun openPage(key: String, view: View) {
      val bundle = JsonObject().apply {
        addProperty("pageTag", tagMap[key])
      }
      // The tag goes to RN inside a JSON extras object; for Common it is an empty string.
      RNActivity.open(extras = bundle)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
      val key = keys[position]
      holder.binding.textView.text = "$key(pageTag:${tagMap[key]})"
      holder.binding.rootLayout.setOnClickListener { openPage(key, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val binding = DataBindingUtil.inflate<LayoutRnDebugLineBinding>(
        LayoutInflater.from(context),
        R.layout.layout_rn_debug_line,
        parent,
        false
      )
      return ViewHolder(binding)
    }

    fun updateData(dataMap: Map<String, String>) {
      // Rebuilds both the copy and the key list before notifying, so positions match the new map.
      tagMap.clear()
      tagMap.putAll(dataMap)
      keys.clear()
      keys.addAll(tagMap.keys)
      notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
      return keys.size
    }

    class ViewHolder(dataBinding: LayoutRnDebugLineBinding) :
      RecyclerView.ViewHolder(dataBinding.root) {
      var binding = dataBinding
    }
  }
}
