/*
 * Shows saved wrong-answer notes with level and subject filters, a camera entry for adding notes,
 * and a select mode for building a paper from chosen notes. onCreate builds the view model and
 * ties its liveNotes to the adapter. onResume and the paging visibility callback rerun the query
 * with the levelFilter and subjectFilter fields. The adapter reports selection changes through
 * onSelectedChanged and deletions through onClickedDelete, while onClick routes every view
 * registered in initViews. setSelectMode switches the header, the bottom operator bar and the host
 * activity's bottom bar between the browse and select layouts.
 */
package com.smart.scan.homepage.wrongnotes.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.PermissionCallback
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.camera.ScanCameraBaseActivity
import com.smart.scan.dao.WrongNoteBean
import com.smart.scan.dialog.LoadingDialog
import com.smart.scan.homepage.wrongnotes.vm.WrongNotesViewModel
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.ui.fragment.SimpleBaseFragment
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.library.util.DisplayUtils
import com.smart.scan.library.util.ktx.lazyRootView
import com.smart.scan.os.AppRuntime
import com.smart.scan.permission.PermissionUtil
import java.util.Locale

class WrongNotesFragment : SimpleBaseFragment(), WrongNotesAdapter.Listener, View.OnClickListener {
    private val recyclerView by lazyRootView<RecyclerView>(R.id.rv_list)
    private val generatePaperView by lazyRootView<TextView>(R.id.tv_generate_paper)
    private val exitSelectView by lazyRootView<TextView>(R.id.tv_exit_select)
    private val selectAllView by lazyRootView<TextView>(R.id.tv_select_all)
    private val selectAllIcon by lazyRootView<ImageView>(R.id.iv_select_all)
    private val placeholder by lazyRootView<ViewGroup>(R.id.fl_placeholder)
    private val bottomOperator by lazyRootView<ViewGroup>(R.id.fl_bottom_operator)
    private val confirmGenerateView by lazyRootView<TextView>(R.id.tv_confirm_generate)
    private val levelFilterLayout by lazyRootView<View>(R.id.ll_level_filter)
    private val levelFilterText by lazyRootView<TextView>(R.id.tv_level_filter_text)
    private val levelFilterArrow by lazyRootView<ImageView>(R.id.iv_level_filter_arrow)
    private val subjectFilterLayout by lazyRootView<View>(R.id.ll_subject_filter)
    private val subjectFilterText by lazyRootView<TextView>(R.id.tv_subject_filter_text)
    private val subjectFilterArrow by lazyRootView<ImageView>(R.id.iv_subject_filter_arrow)
    private val emptyContainer by lazyRootView<ViewGroup>(R.id.vg_empty_container)
    private val addIcon by lazyRootView<ImageView>(R.id.iv_add)
    /**
     * Assigned only inside initViews when activity is non-null; handleBackPressed, onClick,
     * generatePaper and the liveNotes observer read it without a check, so they rely on initViews
     * having run.
     */
    private lateinit var adapter: WrongNotesAdapter
    private lateinit var viewModel: WrongNotesViewModel
    private val filterPopupHelper = FilterPopupHelper()
    /**
     * Both filters start at 0 and empty and are overwritten with the second element of the pair
     * picked in a popup; every query and filter call passes both together.
     */
    private var levelFilter = 0
    private var subjectFilter = ""

    override fun getLayoutId(): Int = R.layout.fragment_wrong_notes

    override fun initViews() {
        activity?.run {
            recyclerView?.layoutManager = LinearLayoutManager(context)
            adapter = WrongNotesAdapter(this).apply {
                listener = this@WrongNotesFragment
                // The empty layout is placed in emptyContainer and padded 120dp from the top.
                setEmptyView(R.layout.layout_empty, emptyContainer)
                emptyView.setPadding(0, DisplayUtils.dp2px(120F), 0, 0)
            }
            recyclerView?.adapter = adapter
        }
        generatePaperView?.setOnClickListener(this)
        exitSelectView?.setOnClickListener(this)
        selectAllView?.setOnClickListener(this)
        selectAllIcon?.setOnClickListener(this)
        confirmGenerateView?.setOnClickListener(this)
        subjectFilterLayout?.setOnClickListener(this)
        levelFilterLayout?.setOnClickListener(this)
        addIcon?.setOnClickListener(this)
    }

    /**
     * Called by the adapter whenever the selection changes. For example, count 3 enables the
     * confirm button and appends (3) to its label, while count 0 disables it and shows the plain
     * label; allSelected only drives the select-all icon.
     */
    override fun onSelectedChanged(count: Int, allSelected: Boolean) {
        selectAllIcon?.isSelected = allSelected
        confirmGenerateView?.run {
            isEnabled = count > 0
            if (count > 0) {
                confirmGenerateView?.text = "确认并生成（$count）"
            } else {
                confirmGenerateView?.text = "确认并生成"
            }
        }
    }

    /**
     * Returns true to consume the back press while in edit mode, leaving select mode; otherwise
     * returns false so the caller handles back normally.
     */
    fun handleBackPressed(): Boolean = if (adapter.editMode) {
        setSelectMode(false)
        true
    } else {
        false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_level_filter -> showLevelFilter()
            R.id.ll_subject_filter -> showSubjectFilter()
            R.id.iv_add -> requestCameraAndAdd()
            R.id.tv_generate_paper -> {
                setSelectMode(true)
                StatisticSender.sendEvent(
                        StatisticEvent.Builder()
                                .setActionId("click")
                                .setType("reset")
                                .setPageNameField("wrongnotes")
                                .build()
                )
            }
            // Acts as a toggle: if every item is already selected it clears the selection,
            // otherwise it selects all.
            R.id.tv_select_all, R.id.iv_select_all -> {
                adapter.selectAll(!adapter.isAllSelected)
            }
            R.id.tv_exit_select -> setSelectMode(false)
            R.id.tv_confirm_generate -> {
                // Returns early on a fast repeat tap, so one burst of taps starts only one paper
                // generation.
                if (ClickUtils.isFastClick()) {
                    return
                }
                generatePaper()
            }
        }
    }

    /**
     * The adapter only reports the bean; deletion itself is left to the view model.
     */
    override fun onClickedDelete(bean: WrongNoteBean) {
        viewModel.delete(bean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // create instantiates the view model directly instead of going through a ViewModelStore,
        // so each onCreate gets a fresh instance that is not kept across recreation.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(AppRuntime.getApplication())
                .create(WrongNotesViewModel::class.java)
        viewModel.queryAll()
        // The observer is bound to this fragment's lifecycle, so new note lists reach the adapter
        // only while the fragment is started.
        viewModel.liveNotes.observe(this, {
            adapter.setNewData(it)
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume with the current filters, so data changed while away shows up
        // without clearing the chosen filters.
        viewModel.queryAllAndFilter(levelFilter, subjectFilter)
    }

    /**
     * The old paging-style visibility callback can fire before onCreate. At that point viewModel
     * is still unset, so it must only be touched once it is set and the fragment is visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && ::viewModel.isInitialized) {
            viewModel.queryAllAndFilter(levelFilter, subjectFilter)
        }
    }

    private fun hideMainBottomBar() {
        // The is-check guards the cast; with any other host activity the bottom bar is left alone.
        if (activity is MainActivity) {
            (activity as MainActivity?)?.hideBottomView()
        }
    }

    private fun showMainBottomBar() {
        if (activity is MainActivity) {
            (activity as MainActivity?)?.showBottomView()
        }
    }

    private fun showSubjectFilter() {
        // The popup is anchored at the subject layout. A pick stores the pair's second element as
        // the filter value and its first as the label text, then refilters with both the level and
        // subject values.
        filterPopupHelper.showSubjectFilter(context, subjectFilterLayout, object : OnFilterItemClickListener<Pair<String, String>> {
            override fun onClicked(data: Pair<String, String>, index: Int) {
                subjectFilter = data.second
                subjectFilterText?.text = data.first
                viewModel.filter(levelFilter, subjectFilter)
            }
        }, {
            subjectFilterArrow?.rotation = 0F
        })
        // The arrow flips once the popup is shown, and the dismiss callback above turns it back to
        // 0.
        subjectFilterArrow?.rotation = 180F
    }

    private fun showLevelFilter() {
        // Mirrors the subject filter, with an Int value; the current subject filter is kept when
        // the level changes.
        filterPopupHelper.showLevelFilter(context, levelFilterLayout, object : OnFilterItemClickListener<Pair<String, Int>> {
            override fun onClicked(data: Pair<String, Int>, index: Int) {
                levelFilter = data.second
                levelFilterText?.text = data.first
                viewModel.filter(levelFilter, subjectFilter)
            }
        }, {
            levelFilterArrow?.rotation = 0F
        })
        levelFilterArrow?.rotation = 180F
    }

    private fun generatePaper() {
        val ids = adapter.getSelectedIds()
        if (ids.isEmpty()) {
            ToastCompat.showShort("请选择错题")
            return
        }
        // The bounds are inclusive: 20 selected notes pass, while 21 stop here with a toast and
        // nothing is started.
        if (ids.size > 20) {
            ToastCompat.showShort("最多只能选择20道错题")
            return
        }
        activity?.run {
            // The dialog is dismissed right after start returns, so it only covers the synchronous
            // image-path lookup for the selected ids.
            val dialog = LoadingDialog.showLoading(this)
            GeneratePaperActivity.start(viewModel.getImagePathsByIds(ids))
            dialog?.dismiss()
        }
    }

    /**
     * The click event is sent right after the request call, whatever the permission outcome turns
     * out to be.
     */
    private fun requestCameraAndAdd() {
        val permissionCallback = CameraPermissionCallback()
        PermissionUtil.requestCameraPermission(
                activity,
                permissionCallback
        )

        StatisticSender.sendEvent(
                StatisticEvent.Builder()
                        .setActionId("click")
                        .setType("add")
                        .setPageNameField("wrongnotes")
                        .build()
        )
    }

    /**
     * After either switch, the select-all icon is cleared and the confirm button disabled, so
     * entering select mode shows confirm disabled until onSelectedChanged reports a count above 0.
     */
    private fun setSelectMode(selectMode: Boolean) {
        adapter.editMode = selectMode
        if (selectMode) {
            addIcon?.visibility = View.GONE
            generatePaperView?.visibility = View.GONE
            exitSelectView?.visibility = View.VISIBLE
            selectAllView?.visibility = View.VISIBLE
            selectAllIcon?.visibility = View.VISIBLE
            bottomOperator?.visibility = View.VISIBLE
            placeholder?.visibility = View.GONE
            hideMainBottomBar()
        } else {
            addIcon?.visibility = View.VISIBLE
            generatePaperView?.visibility = View.VISIBLE
            exitSelectView?.visibility = View.GONE
            selectAllView?.visibility = View.GONE
            selectAllIcon?.visibility = View.GONE
            bottomOperator?.visibility = View.GONE
            placeholder?.visibility = View.VISIBLE
            showMainBottomBar()
        }
        selectAllIcon?.isSelected = false
        confirmGenerateView?.isEnabled = false
    }

    // Opens the camera for wrong questions once the camera permission is granted.
    class CameraPermissionCallback : PermissionCallback() {
        /**
         * All arguments are fixed for this page; the fifth is lowercased with Locale.ROOT, so the
         * result does not depend on the device locale.
         */
        override fun onGranted(permission: MutableList<String>?) {
            ScanCameraBaseActivity.openCamera(
                    "拍错题",
                    "WRONG_QUESTION",
                    "WRONG_QUESTION",
                    "拍错题",
                    "WRONG_QUESTION".lowercase(Locale.ROOT),
                    "wrongnotes"
            )
        }

        /**
         * On denial, only a toast is shown and the camera is not opened.
         */
        override fun onDenied(denied: MutableList<String>?, permanentDenied: MutableList<String>?) {
            ToastCompat.showShort("使用该功能需要相机权限~")
        }
    }
}
