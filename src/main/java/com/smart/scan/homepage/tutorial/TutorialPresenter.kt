/*
 * Requests tutorial data. On a non-null response it saves the data through TutorialDataStore and
 * then passes the categories to the view. Null responses, failures and completion change nothing,
 * so the view keeps what it last showed.
 */
package com.smart.scan.homepage.tutorial

import com.smart.scan.homepage.home.api.HomeRequests
import com.smart.scan.homepage.tutorial.data.TutorialInfoData
import com.smart.scan.library.http.RequestCallback

class TutorialPresenter(private val view: ITutorialView) {

     fun loadTutorials() {
        HomeRequests.fetchTutorials(object : RequestCallback<TutorialInfoData?> {
            override fun onSuccess(response: TutorialInfoData?) {

                response?.let {
                    TutorialDataStore.saveTutorialInfo(it)
                    view.refreshList(it.cates)
                }
            }

            override fun onCompleted() {

            }

            override fun onFail(errorCode: Int, message: String?) {

            }
        })

    }
}
