/*
 * Keeps the launcher's dynamic shortcuts matching a stored list of shortcut entries. saveShortcuts
 * writes or clears that list and then calls updateShortcuts, which on an IO coroutine removes
 * every dynamic shortcut and re-adds the valid stored entries only when a user is logged in. Each
 * entry's icon URL is loaded first: success uses the loaded image, failure uses the launcher icon.
 * Every shortcut opens TransferActivity with its id, link and a from-shortcut flag as intent
 * extras.
 */
package com.smart.scan.shortcut

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.smart.scan.R
import com.smart.scan.account.AccountHelper
import com.smart.scan.base.TransferActivity
import com.smart.scan.library.util.ImageUtils
import com.smart.scan.library.util.KeyValueUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.utils.imageloader.GlideImageLoader
import com.smart.scan.utils.imageloader.ImageLoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class DynamicShortcutManager {
    companion object {

        /**
         * Extra keys put on every shortcut intent; the link goes under the literal "key_link"
         * instead.
         */
        const val KEY_FROM_DYNAMIC_SHORTCUT = "key_from_dynamic_shortcut"
        const val KEY_DYNAMIC_SHORTCUT_ID = "key_dynamic_shortcut_id"

        private fun createShortcutWithResource(id: String?, shortLabel: String?,
                                               link: String?, @DrawableRes iconId: Int): ShortcutInfoCompat {
            val icon = IconCompat.createWithResource(AppRuntime.getContext(), iconId)
            return buildShortcut(id, shortLabel, link, icon)
        }

        private fun createShortcutWithBitmap(id: String?, shortLabel: String?, link: String?, icon: Bitmap): ShortcutInfoCompat {
            val icon = IconCompat.createWithBitmap(icon)
            return buildShortcut(id, shortLabel, link, icon)
        }

        private fun buildShortcut(id: String?, shortLabel: String?, link: String?, icon: IconCompat?): ShortcutInfoCompat {
            val appContext = AppRuntime.getContext()
            // Callers here pass only entries that passed valid(), so the random-UUID id and
            // empty-label fallbacks apply only to other inputs.
            return ShortcutInfoCompat.Builder(appContext, id ?: UUID.randomUUID().toString()).setShortLabel(shortLabel
                    ?: "").setIntent(Intent(Intent.ACTION_MAIN, null, AppRuntime.getContext(), TransferActivity::class.java).apply {
                putExtra(KEY_DYNAMIC_SHORTCUT_ID, id)
                putExtra(KEY_FROM_DYNAMIC_SHORTCUT, true)
                putExtra("key_link", link)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }).setIcon(icon).build()
        }

        private fun addShortcutsWithIcons(list: List<DynamicShortcutData?>?) {
            // Null entries and those failing valid() are dropped; each remaining entry starts its
            // own icon load and is added when that load reports back.
            list?.filter { it?.valid() == true }?.forEach { shortcut ->
                GlideImageLoader.loadUrlWithListener(AppRuntime.getContext(), shortcut?.icon, object : ImageLoadListener {
                    override fun onLoadFail() {
                        // A failed icon load still publishes the shortcut, with the launcher icon.
                        addDynamicShortcut(createShortcutWithResource(shortcut?.id, shortcut?.label, shortcut?.link, R.drawable.ic_launcher))
                    }

                    override fun onLoadSuccess(drawable: Drawable?) {
                        val bitmap: Bitmap = ImageUtils.drawableToBitmap(drawable)
                        addDynamicShortcut(createShortcutWithBitmap(shortcut?.id, shortcut?.label, shortcut?.link, bitmap))
                    }
                })
            }
        }

        private fun addDynamicShortcut(shortcutInfo: ShortcutInfoCompat) {
            try {
                // Adding one shortcut per call means an error on one entry, caught below, does not
                // undo or block the others.
                ShortcutManagerCompat.addDynamicShortcuts(AppRuntime.getContext(), ArrayList<ShortcutInfoCompat>().also {
                    it.add(shortcutInfo)
                })
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        private fun loadSavedShortcuts(): MutableList<DynamicShortcutData?>? {
            // Logged-out users get null, so updateShortcuts clears all shortcuts and adds none
            // back.
            return if (!AccountHelper.isLoggedIn()) null else KeyValueUtils.getList("shortcut", "key_dynamic_shortcut", DynamicShortcutData::class.java)
        }

        private fun removeAllShortcuts() {
            try {
                ShortcutManagerCompat.removeAllDynamicShortcuts(AppRuntime.getContext())
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }

        fun saveShortcuts(userInputs: List<DynamicShortcutData?>?) {
            // A null or empty list deletes the stored key rather than saving an empty list; either
            // way the shortcuts are then rebuilt.
            if (userInputs.isNullOrEmpty()) {
                KeyValueUtils.remove("shortcut", "key_dynamic_shortcut")
            } else {
                KeyValueUtils.putList("shortcut", "key_dynamic_shortcut", userInputs)
            }
            updateShortcuts()
        }

        fun updateShortcuts() {
            // Each call starts a fresh coroutine that nothing awaits or cancels, so this returns
            // before the shortcuts change.
            CoroutineScope(Dispatchers.IO).launch {
                // Clearing first makes the stored list the whole set: entries no longer stored
                // vanish from the launcher.
                removeAllShortcuts()

                loadSavedShortcuts()?.let {
                    if (it.isNotEmpty()) {
                        addShortcutsWithIcons(it)
                    }
                }
            }
        }

    }
}
