// Stand-in for React Native's ViewManager: only the members this app calls.
package com.facebook.react.uimanager;

import android.view.View;

/**
 * Makes native views for JavaScript components; the app adds none.
 */
public abstract class ViewManager<T extends View, C> {
}
