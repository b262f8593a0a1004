// Stand-in for the youth banner 1.4 click listener: only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * @param position index of the clicked image in the list given to setImages
     */
    void OnBannerClick(int position);
}
