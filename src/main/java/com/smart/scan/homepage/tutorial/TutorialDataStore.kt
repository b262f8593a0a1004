/*
 * Saves tutorial info as an object under a fixed store name and key. On read, it falls back to
 * DefaultData's default tutorial when the stored lookup returns null, so callers get either the
 * saved value or the default.
 */
package com.smart.scan.homepage.tutorial

import com.smart.scan.homepage.home.model.DefaultData
import com.smart.scan.homepage.tutorial.data.TutorialInfoData
import com.smart.scan.library.util.KeyValueUtils

class TutorialDataStore {
    companion object {
        @JvmStatic
        fun getTutorialInfo(): TutorialInfoData? {
            var tutorialInfo = KeyValueUtils.getObject(
                "tutorial",
                "key_tutorial_info",
                TutorialInfoData::class.java
            )
            if (tutorialInfo == null) {
                tutorialInfo = DefaultData.instance.loadDefaultTutorial()
            }
            return tutorialInfo
        }

        @JvmStatic
        fun saveTutorialInfo(tutorialInfoEntity: TutorialInfoData) {
            KeyValueUtils.putObject("tutorial", "key_tutorial_info", tutorialInfoEntity)
        }
    }

}
