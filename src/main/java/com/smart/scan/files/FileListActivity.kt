/*
 * Shows a searchable list of files whose extensions come from a FileFormatData extra, and returns
 * the user's choice to the caller. onCreate reads the extra, then wires up the title bar, the
 * list, the search box, the tip link and pull-to-refresh. Refresh fires at once: it asks for
 * storage permission, scans on an IO coroutine and posts the list back to the main thread. The
 * scan result is kept in files so that each search edit re-filters it without a new scan. A choice
 * from the list or from the system picker goes back as a FilePickData under EXTRA_FILE_INFO_KEY
 * with RESULT_OK, and the activity finishes.
 */
package com.smart.scan.files

import callback.PermissionCallback
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.smart.scan.R
import com.smart.scan.databinding.ActivityFileListBinding
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.ui.ImmersiveActivity
import com.smart.scan.library.util.FileUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.permission.PermissionUtil
import com.smart.scan.widget.TwoBallRefreshHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileListActivity : ImmersiveActivity() {

    private lateinit var binding: ActivityFileListBinding

    /**
     * Null when start got no data; each use falls back to something: an empty name in the title,
     * the PDF icon, or null extensions.
     */
    private var formatData: FileFormatData? = null
    private var adapter: FileInfoAdapter? = null

    /**
     * Holds the last non-empty scan result, and search filters this list rather than the
     * adapter's. It stays null until a scan finds files, and a scan that finds nothing leaves the
     * earlier list in place.
     */
    private var files: List<FilePickData>? = null

    companion object {
        private const val EXTRA_FORMAT_DATA_KEY = "key_format_data"
        const val EXTRA_FILE_INFO_KEY = "key_file_info"

        /**
         * The request code for the system picker opened from the tip; onActivityResult matches it
         * to read the picked URI.
         */
        const val REQUEST_PICK_FILE = 3

        /**
         * 打开文件查找页面
         */
        @JvmStatic
        fun start(activity: Activity?, data: FileFormatData?, requestCode: Int = 0) {
            if (null != activity) {
                val intent = Intent(activity, FileListActivity::class.java)
                if (null != data) {
                    intent.putExtra(EXTRA_FORMAT_DATA_KEY, data)
                }
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_list)
        loadFormatData()
        setupViews()
    }

    private fun loadFormatData() {
        formatData = intent.getParcelableExtra(EXTRA_FORMAT_DATA_KEY)
    }

    private fun setupViews() {
        // With no format data the title is "选择%s文件" with "" put in, giving "选择文件".
        binding.titleBar.setTitle(String.format("选择%s文件", formatData?.srcFormatName ?: ""))
        binding.titleBar.setOnBackClickListener {
            // The result is set before going back so that the caller receives RESULT_CANCELED.
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
        binding.rvFile.layoutManager = LinearLayoutManager(this);
        adapter = FileInfoAdapter(this, formatData?.srcIconResId ?: R.drawable.file_im_pdf, object : FileInfoAdapter.OnClickListener {
            override fun onClicked(data: FilePickData) {
                val intent = Intent()
                intent.putExtra(EXTRA_FILE_INFO_KEY, data)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
        binding.rvFile.adapter = adapter

        binding.ivIcon.setOnClickListener {
            // Clearing the text fires afterTextChanged with empty text, which shows the full list
            // again.
            binding.etSearch.setText("")
        }

        binding.tvTip.setOnClickListener {
            // The picker opens here only when checkAllFilesAccess returns true. On return from the
            // request-999 screen, onActivityResult opens it if all-files access was granted.
            if (FilePicker.checkAllFilesAccess(this)) {
                FilePicker.pickFiles(this, formatData?.srcExts, REQUEST_PICK_FILE)
            }
        }

        setupRefresh()

        setupSearch();
    }

    private fun setupRefresh() {
        binding.srlContainer.setEnableRefresh(true)
        binding.srlContainer.setEnableAutoLoadMore(false)
        binding.srlContainer.setRefreshHeader(TwoBallRefreshHeader(baseContext))
        binding.srlContainer.setOnRefreshListener {
            loadFiles()
        }
        // autoRefresh fires the refresh listener, so the first scan runs right after setup without
        // a pull.
        binding.srlContainer.autoRefresh()
    }

    private fun setupSearch() {
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val content = s?.toString()
                // Any non-empty text filters the list. If no scan has stored files yet,
                // matchedFiles is null and the empty view is shown.
                if (!content.isNullOrEmpty()) {
                    val matchedFiles = files?.let {
                        FilePicker.filterByName(it, content)
                    }
                    showFiles(matchedFiles)
                } else {
                    showFiles(files)
                }
            }

        })
    }

    private fun loadFiles() {
        PermissionUtil.requestStoragePermission(this, object : PermissionCallback() {
            override fun onGranted(grantedList: MutableList<String>?) {
                // The scan runs off the main thread, and the view updates are posted to Main.
                // finishRefresh is called on both branches, so the header stops whether or not
                // files were found.
                CoroutineScope(Dispatchers.IO).launch {
                    val matchedFiles = FilePicker.findFiles(formatData?.srcExts)
                    if (!matchedFiles.isNullOrEmpty()) {
                        files = matchedFiles
                        CoroutineScope(Dispatchers.Main).launch {
                            showFiles(matchedFiles)
                            binding.srlContainer.finishRefresh()
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            binding.srlContainer.finishRefresh()
                        }
                    }
                }
            }

            override fun onDenied(deniedList: MutableList<String>?, grantedList: MutableList<String>?) {
                ToastCompat.showShort("使用该功能需要存储权限！")
                // The refresh must end here as well, or the header keeps spinning after a denial.
                binding.srlContainer.finishRefresh()
            }

        })
    }

    private fun showFiles(files: List<FilePickData>?) {
        // Null and empty both show the placeholder, and the adapter still gets the value so its
        // rows are replaced.
        if (null == files || files.isEmpty()) {
            binding.flEmpty.root.visibility = View.VISIBLE
            binding.rvFile.visibility = View.GONE
        } else {
            binding.flEmpty.root.visibility = View.GONE
            binding.rvFile.visibility = View.VISIBLE
        }
        adapter?.setFiles(files)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999: back from the all-files access settings screen
        if (requestCode == 999) {
            // Below R this branch does nothing, since isExternalStorageManager exists only from R.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    FilePicker.pickFiles(this, formatData?.srcExts, REQUEST_PICK_FILE)
                } else {
                    ToastCompat.showShort("请授权后重试")
                }
            }
        } else if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK) {
            Log.d("FileListActivity", "onActivityResult: ${data?.data}")
            data?.data?.let {
                // The persistable read grant keeps the picked URI readable after this activity
                // finishes.
                AppRuntime.getContext().contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val intent = Intent()
            // The name comes from the URI string. uri is null if the picker returned no data.
            val fileData = FilePickData().apply {
                uri = data?.data
                fileName = FileUtils.getFileName(data?.data?.toString())
            }
            intent.putExtra(EXTRA_FILE_INFO_KEY, fileData)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
