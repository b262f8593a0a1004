/*
 * Shows tutorial categories in a vertical RecyclerView, with a VIP entry icon at the top. The
 * presenter is created and asked to load in onCreate, before any view exists. The list is built in
 * onViewCreated from cached tutorial info plus home info, and later data arrives through
 * refreshList. EventBus registration lasts from onViewCreated to onDestroyView, and banner or
 * sign-in events refresh the adapter. Whenever the page is shown, or resumed while visible, it
 * reports an exposure for the banner or VIP holder at the adapter's anchor position.
 */
package com.smart.scan.homepage.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.smart.scan.R
import com.smart.scan.account.event.SignInResultEvent
import com.smart.scan.databinding.FragmentTutorialBinding
import com.smart.scan.homepage.event.BannerChangedEvent
import com.smart.scan.homepage.home.model.HomeDataProvider
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder
import com.smart.scan.homepage.tutorial.data.CateData
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.jsbridge.WebConfig
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticSender
import com.smart.scan.library.ui.fragment.BaseFragment
import com.smart.scan.library.util.ViewUtils
import com.smart.scan.platform.FeatureGate
import com.smart.scan.utils.ArConstant
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TutorialFragment : BaseFragment(),
    ITutorialView {
    /**
     * Set in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var mBinding: FragmentTutorialBinding
    private lateinit var presenter: TutorialPresenter
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Stays null when initList runs without an attached activity, so every use goes through a null
     * check.
     */
    private var cateAdapter: TutorialCateAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = TutorialPresenter(this)
        presenter.loadTutorials()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_tutorial, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewCreated, so a recreated view registers once rather
        // than twice.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedBannerChangedEvent(event: BannerChangedEvent?) {
        // Events are delivered on the main thread but can arrive while the fragment is detached;
        // this check skips the refresh in that case.
        if (isAdded) {
            cateAdapter?.let {
                it.refresh()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedLoginChanged(event: SignInResultEvent?) {
        if (isAdded) {
            cateAdapter?.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports only when the user-visible hint is set, so a page resumed while hidden in a
        // pager sends no exposure.
        if (userVisibleHint) {
            refreshVisibleHolder()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        initList()
    }

    private fun refreshVisibleHolder() {
        // Passes -1 when there is no adapter.
        val targetView =
            ViewUtils.findViewByPosition(layoutManager, cateAdapter?.getAnchorPosition() ?: -1)
        if (targetView != null) {
            val viewHolder = mBinding.rvTutorial.getChildViewHolder(targetView)
            // Only banner and VIP entry holders report; any other holder type at the anchor
            // position is ignored.
            if (viewHolder is BannerViewHolder) {
                viewHolder.reportBannerShow()
            } else if (viewHolder is VipEntryViewHolder) {
                viewHolder.reportShow()
            }
        }
    }

    override fun refreshList(list: List<CateData>?) {
        // Replaces the adapter data; does nothing until initList has created the adapter.
        if (isAdded) {
            cateAdapter?.let {
                it.setDataList(list)
            }
        }
    }

    private fun initList() {
        // Without an activity, no layout manager or adapter is set, but the VIP icon is still
        // configured below.
        activity?.let {
            layoutManager = LinearLayoutManager(it)
            mBinding.rvTutorial.layoutManager = layoutManager
            val dataList = TutorialDataStore.getTutorialInfo()
            cateAdapter =
                TutorialCateAdapter(
                    it,
                    dataList?.cates,
                    HomeDataProvider.getHomeInfo()
                )
            mBinding.rvTutorial.adapter = cateAdapter
        }
        updateVipEntryVisibility()
    }

    private fun updateVipEntryVisibility() {
        val canUseMemberFeatures = FeatureGate.canUseMemberFeatures()
        // The icon is hidden when member features are usable, and a click listener is attached
        // only when the icon is shown.
        mBinding.ivTopVip.visibility = if (canUseMemberFeatures) View.GONE else View.VISIBLE
        if (!canUseMemberFeatures) {
            mBinding.ivTopVip.setOnClickListener { onVipEntryClicked(it) }
        }
    }

    private fun onVipEntryClicked(view: View) {
        val url = ArConstant.addBaseUrl(ArConstant.WebUrl.VIP)
        val webConfig = WebConfig.create()
            .setExtras("tabType", "teach")
            .setStatusBarFontDark(false)
        // Opens the VIP web page with tabType teach, then records the click under page name teach.
        BridgeWebActivity.start(url, webConfig)
        StatisticSender.sendEvent(
            StatisticEvent.Builder()
                .setActionId("click")
                .setType("vip")
                .setPageNameField("teach")
                .build())
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reports an exposure each time the page becomes visible; onResume covers returning to a
        // page that is already visible.
        if (isVisibleToUser) {
            refreshVisibleHolder()
        }
    }
}
