/*
 * Keeps an in-memory copy of wrong-note rows loaded from WrongNoteManager.SubjectRepository and
 * publishes that list, or filtered views of it, through liveNotes. queryAll or queryAllAndFilter
 * must run first to fill the cache; filter, delete and getImagePathsByIds only read or change that
 * cache. Repository calls run on IO coroutines, and most cache writes lock on the list itself.
 */
package com.smart.scan.homepage.wrongnotes.vm

import wrongnote.WrongNoteManager

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.smart.scan.dao.WrongNoteBean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WrongNotesViewModel : ViewModel() {


    /*
     * 缓存题库：通过耗时查询已保存到数据库中的所有试题（耗时操作）
     * */
    private val wrongNotes: ArrayList<WrongNoteBean> = ArrayList()

    /*
     *  可观察对象：用于界面观察，只有此变量发生改变之时界面才会发生刷新
     * */
    private val mutableLiveNotes = MutableLiveData<List<WrongNoteBean>>()
    val liveNotes: LiveData<List<WrongNoteBean>>
        get() = mutableLiveNotes


    /**
     * 删除一项
     */
    fun delete(bean: WrongNoteBean) {
        // The cached copy is removed at once, while the stored row is deleted later on an IO
        // coroutine; no new list is posted here.
        synchronized(wrongNotes) { wrongNotes.remove(bean) }
        CoroutineScope(Dispatchers.IO).launch { WrongNoteManager.SubjectRepository.delete(bean) }
    }

    /**
     * 根据等级和科目过滤；等级不大于 0 或科目为空时忽略该条件
     */
    fun filter(level: Int, subject: String) {
        val ignoreLevel = level <= 0
        val ignoreSubject = TextUtils.isEmpty(subject)
        // Example: level 0 with an empty subject posts the whole cache, while level 0 with a
        // subject compares only that subject against each note's question.
        if (ignoreLevel && ignoreSubject) {
            mutableLiveNotes.postValue(wrongNotes)
        } else {

            CoroutineScope(Dispatchers.IO).launch {

                val filterResult = synchronized(wrongNotes) { wrongNotes.filter {
                    if (!ignoreSubject && !ignoreLevel) {

                        level == it.score && TextUtils.equals(subject, it.question)

                    } else {

                        if (ignoreLevel) {
                            TextUtils.equals(subject, it.question)
                        } else {
                            level == it.score
                        }

                    }
                } }
                mutableLiveNotes.postValue(filterResult)

            }


        }


    }

    /**
     * 返回指定 id 的错题所对应扫描结果中非空的分类
     */
    fun getImagePathsByIds(idList: List<Long>): ArrayList<String> {
        return ArrayList<String>().apply {

            // Each id scans the whole cache, so a repeated id adds its category twice, and an id
            // with no match or an empty category adds nothing.
            idList.forEach { targetId ->
                wrongNotes.forEach {
                    if (it.id == targetId) {
                        val theScanResult = it.peekScanResult()
                        if (!theScanResult?.category.isNullOrEmpty()) {
                            add(theScanResult!!.category!!)
                        }
                    }
                }
            }

        }
    }


    fun queryAll() {
        CoroutineScope(Dispatchers.IO).launch {
            // Rows are loaded on the IO thread first; the cache is then replaced under its lock.
            val all = WrongNoteManager.SubjectRepository.getAll()
            synchronized(wrongNotes) {
                wrongNotes.clear()
                wrongNotes.addAll(all)
            }
            mutableLiveNotes.postValue(wrongNotes)
        }
    }

    fun queryAllAndFilter(level: Int, subject: String) {
        CoroutineScope(Dispatchers.IO).launch {
            val all = WrongNoteManager.SubjectRepository.getAll()
            synchronized(wrongNotes) {
                wrongNotes.clear()
                wrongNotes.addAll(all)
            }
            // This runs after the cache has been refilled, so the filter sees the fresh rows.
            filter(level, subject)
        }

    }


}
