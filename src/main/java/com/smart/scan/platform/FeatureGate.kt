/*
 * Decides which tabs, onboarding guide pages and paper features the app exposes, using the edition
 * flags from MPlatform and the login state from AccountHelper. Every method reads those flags
 * again on each call, and nothing is cached. The Miao and homework editions share one branch for
 * guide pages, paper features and member gating, and they differ only in their tab lists. With the
 * flags MPlatform now returns, the homework branch is taken throughout.
 */
package com.smart.scan.platform

import android.text.TextUtils
import com.smart.scan.R
import com.smart.scan.account.AccountHelper
import com.smart.scan.homepage.flash.model.GuidePage
import kotlin.jvm.JvmStatic

class FeatureGate {
    companion object {
        @JvmStatic
        fun getTabs(): List<String> {
            // List order is tab order. Miao gets four tabs with no "feature" tab. Other editions
            // replace wrongnotes with tool. For example, with isHomeworkBuild true the result is
            // home, document, feature, wrongnotes, mine.
            return if (MPlatform.isMiaoBuild()) {
                ArrayList<String>().apply {
                    add("home")
                    add("document")
                    add("wrongnotes")
                    add("mine")
                }
            } else if (MPlatform.isHomeworkBuild()) {
                ArrayList<String>().apply {
                    add("home")
                    add("document")
                    add("feature")
                    add("wrongnotes")
                    add("mine")
                }
            } else {
                ArrayList<String>().apply {
                    add("home")
                    add("document")
                    add("tool")
                    add("mine")
                }
            }
        }

        @JvmStatic
        fun getGuidePages(): List<GuidePage> {
            // The two paper editions share one set of four pages. Both sets use guidance_image_1
            // to guidance_image_4 in the same positions, so only the titles and subtitles change.
            return if (MPlatform.isMiaoBuild() || MPlatform.isHomeworkBuild()) {
                ArrayList<GuidePage>().apply {
                    add(GuidePage("试卷擦除", "智能擦除试卷手写", R.drawable.guidance_image_1))
                    add(GuidePage("拍错题", "记录错题生成新试卷", R.drawable.guidance_image_2))
                    add(GuidePage("录音翻译", "录音实时转文字并翻译", R.drawable.guidance_image_3))
                    add(GuidePage("搜索答疑", "全网搜索正确答案", R.drawable.guidance_image_4))
                }
            } else {
                ArrayList<GuidePage>().apply {
                    add(GuidePage("文件扫描", "纸质稿秒变扫描件", R.drawable.guidance_image_1))
                    add(GuidePage("拍照识物", "一键识别多种物品", R.drawable.guidance_image_2))
                    add(GuidePage("拍照测距", "快速识别物体长度", R.drawable.guidance_image_3))
                    add(GuidePage("扫描计数", "快速统计物体的数量", R.drawable.guidance_image_4))
                }
            }
        }

        @JvmStatic
        fun canUseMemberFeatures(): Boolean {
            // Both conditions must hold. In any other edition this stays false even for a
            // logged-in account.
            return (MPlatform.isMiaoBuild() || MPlatform.isHomeworkBuild()) && AccountHelper.isLoggedIn()
        }

        @JvmStatic
        fun isLoggedIn(): Boolean {
            return AccountHelper.isLoggedIn()
        }
        @JvmStatic
        fun isLoggedOut(): Boolean {
            // Defined through isLoggedIn so the two always return opposite values.
            return !isLoggedIn()
        }
        @JvmStatic
        fun isPaperFeature(featName: String?): Boolean {
            // TextUtils.equals accepts null, so a null featName returns false instead of throwing.
            // Outside the two paper editions, every name returns false.
            if (MPlatform.isMiaoBuild() || MPlatform.isHomeworkBuild()) {
                return TextUtils.equals(featName, "试卷擦除")
                        || TextUtils.equals(featName, "试卷还原")
                        || TextUtils.equals(featName, "试卷识别")
            }
            return false
        }
        @JvmStatic
        fun isPaidEdition(): Boolean {
            // The same edition test as canUseMemberFeatures, without the login check.
            return MPlatform.isMiaoBuild() || MPlatform.isHomeworkBuild()
        }
        @JvmStatic
        fun isOtherBuild(): Boolean {
            // This checks only the legacy, AI-scan and cloud-master flags. A Miao build is
            // therefore neither "other" nor excluded from isPaidEdition, and with the current
            // flags this returns false.
            return MPlatform.isNonHomeworkBuild()
        }
    }
}
