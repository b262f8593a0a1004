/*
 * Lists the units as "label(code)" rows built from two parallel lists, and reports a tapped row's
 * code, label and position to an optional listener. UnitPopup creates the adapter and installs the
 * listener after construction; taps are ignored while no listener is set.
 */
package com.smart.area

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.smart.area.databinding.ItemAreaUnitBinding

class UnitAdapter(
        private val mContext: Context,
        private val mUnitList: List<String>,
        private val mUnitDescList: List<String>
) : RecyclerView.Adapter<UnitAdapter.UnitHolder>() {

    class UnitHolder(var binding: ItemAreaUnitBinding) : RecyclerView.ViewHolder(binding.root)

    interface UnitItemClickListener {
        fun onClicked(unit: String, unitDesc: String, index: Int)
    }

    private var itemClickListener: UnitItemClickListener? = null

    private fun onItemClicked(unit: String, unitDesc: String, i: Int, view: View) {
        itemClickListener?.onClicked(unit, unitDesc, i)
    }

    override fun onBindViewHolder(holder: UnitHolder, i: Int) {
        val unitDesc = mUnitDescList[i]
        val unit = mUnitList[i]
        holder.binding.unitText.text = "$unitDesc($unit)"
        // The lambda captures position i at bind time, and AreaDialog later stores that index as
        // selectedIndex.
        holder.binding.unitText.setOnClickListener { v -> onItemClicked(unit, unitDesc, i, v) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitHolder {
        val binding = DataBindingUtil.inflate<ItemAreaUnitBinding>(
                LayoutInflater.from(mContext), R.layout.item_area_unit, parent, false
        )
        return UnitHolder(binding)
    }

    fun setItemClickListener(listener: UnitItemClickListener?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int {
        // Mismatched list lengths yield an empty list instead of an out-of-range read in
        // onBindViewHolder.
        return if (mUnitList.size == mUnitDescList.size) mUnitList.size else 0
    }
}
