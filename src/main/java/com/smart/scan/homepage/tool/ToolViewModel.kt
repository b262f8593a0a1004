/*
 * Fetches the tool list through HomeRequests and publishes it as LiveData. A success both posts
 * the response to observers and saves it to ToolInfoCache. A failure leaves the last posted value
 * unchanged.
 */
package com.smart.scan.homepage.tool

import tool.ToolInfoCache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.smart.scan.homepage.home.api.HomeRequests
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import com.smart.scan.library.http.RequestCallback

class ToolViewModel : ViewModel() {

    private val toolInfoLiveData = MutableLiveData<ToolInfoEntity?>()

    fun loadToolInfo() {
        HomeRequests.fetchTools(object : RequestCallback<ToolInfoEntity?> {
            override fun onSuccess(response: ToolInfoEntity?) {
                toolInfoLiveData.postValue(response)
                ToolInfoCache.saveToolInfo(response)
            }

            override fun onFail(errorCode: Int, message: String?) {

            }
        })

    }

    /**
     * Returns the mutable holder typed as read-only LiveData, so only loadToolInfo can change it.
     */
    fun getToolInfo(): LiveData<ToolInfoEntity?> {
        return toolInfoLiveData
    }

}
