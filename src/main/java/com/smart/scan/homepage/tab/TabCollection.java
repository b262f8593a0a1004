/*
 * Keeps tab items in insertion order and stamps each with its position, so getIndex matches its
 * place in the list. getItem returns null when out of range, whereas getFragment indexes directly.
 */
package com.smart.scan.homepage.tab;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabCollection<T extends TabItem> {

    private List<T> items = new ArrayList<>();

    public TabCollection addItem(T item) {
        // Null items are ignored and use up no index.
        if (item != null) {
            int index = items.size();
            items.add(item);

            item.setIndex(index);
        }
        return this;
    }

    /**
     * Indexes restart from 0 for items added after a clear.
     */
    public void clear() {
        items.clear();
    }

    public Fragment getFragment(int index) {
        return items.get(index).createFragment();
    }

    public T getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
