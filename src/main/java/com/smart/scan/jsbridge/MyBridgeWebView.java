/*
 * Extends the library's bridge WebView with touch handling for pages hosted inside scrolling
 * containers, plus scroll listeners, destroy tracking and remembered client objects. On a
 * single-finger down, onTouchEvent asks the nearest ViewPager, list or scroll-view ancestor not to
 * intercept, and lifts that request on up or cancel, so the web content keeps the gesture. It also
 * records the finger's raw position, the down time and the vertical swipe distance in fields.
 * dispatchTouchEvent runs the intercept and touch logic on the down event ahead of normal
 * dispatch, and onInterceptTouchEvent claims a gesture once it moves beyond a 10-pixel slop.
 * onMeasure and onLayout place tracked child views at positions stored by tag, and onScrollChanged
 * fans scroll changes out to registered listeners.
 */
package com.smart.scan.jsbridge;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.view.MotionEventCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.jsbridge2.BridgeWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Common WebView (All custom modifications of the project)
 */
public class MyBridgeWebView extends BridgeWebView {
    private static final String TAG = "MyBridgeWebView";
    /**
     * Movement threshold in pixels, compared against the getX and getY deltas on each axis
     * separately.
     */
    private static final int TOUCH_SLOP = 10;
    /**
     * Set to true in onDraw once the root view reports a background, and never reset.
     */
    private boolean backgroundReady = false;
    /**
     * Your finger's position within the screen
     */
    public float rawX = 0;
    public float rawY = 0;
    /**
     * Is it already destroyed?
     */
    private boolean destroyed = false;
    private boolean touchHandled = false;
    /**
     * Kept here because the getters below return these cached values instead of asking the
     * superclass.
     */
    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;
    /**
     * Time of the last touch down
     */
    long lastTouchTime;
    /**
     * Y of the last down event in view coordinates, used to compute swipeDeltaY on up.
     */
    float touchDownY;
    /**
     * Up Y minus down Y, so an upward swipe is negative: a down at 300 and an up at 180 gives
     * -120.
     */
    float swipeDeltaY;
    private float downX;
    private float downY;
    private boolean isMoving;
    /**
     * Children placed by onMeasure and onLayout. Each child's tag must be a String key present in
     * childLefts and childTops.
     */
    private List<View> childViews = new ArrayList<>();
    private int childLeft, childTop, childRight, childBottom;
    private HashMap<String, Integer> childLefts = new HashMap<>();
    private HashMap<String, Integer> childTops = new HashMap<>();
    private HashMap<String, Integer> childWidths = new HashMap<>();
    private HashMap<String, Integer> childHeights = new HashMap<>();
    /**
     * Created lazily on the first add and null until then, which is why every reader checks for
     * null.
     */
    private List<OnWebViewScrollChanged> scrollListeners;

    public MyBridgeWebView(Context context) {
        super(context);
        init();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Find the nearest scrollable ancestor (ViewPager, list or scroll view) so that
     * its swipes do not keep the WebView from being swiped
     */
    private ViewParent findScrollableParent(View view) {
        // A detached view has no ancestor whose interception could be released, so null is
        // returned.
        if (view == null || view.getParent() == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewPager || parent instanceof AbsListView
                || parent instanceof ScrollView
                || parent instanceof HorizontalScrollView) {
            return parent;
        }
        // Walks up one level and repeats; the search stops at the first container of the four
        // listed types.
        if (parent instanceof View) {
            return findScrollableParent((View) parent);
        }
        // Reached a non-View parent at the top of the hierarchy. For an attached view with no
        // scrollable container, the result is therefore that parent rather than null.
        return parent;
    }

    private void init() {
        // Runs from every constructor, so both scroll bars are hidden however the view is created.
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Add a new OnScrollChanged listener, and use it after adding it.
     * Remember to delete it after using it.
     */
    public void addOnScrollChangedListener(OnWebViewScrollChanged listener) {
        if (scrollListeners == null) {
            scrollListeners = new ArrayList<>();
        }
        // Null and already-registered listeners are ignored, so adding the same listener twice
        // still gives one callback per scroll.
        if (listener != null && !scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    /**
     * Is WebView already destroyed?
     */
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Remove a listener of OnScrollChanged
     */
    public void removeOnScrollChangedListener(OnWebViewScrollChanged listener) {
        // Removal does nothing when no listener was ever added or the listener is not registered.
        if (listener != null && scrollListeners != null && !scrollListeners.isEmpty()) {
            if (scrollListeners.contains(listener)) {
                scrollListeners.remove(listener);
            }
        }
    }

    /**
     * Destroy the WebView
     */
    @Override
    public void destroy() {
        // Remove itself from its parent ViewGroup
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(MyBridgeWebView.this);
        }
        // The view is detached before the superclass tears it down, and destroyed turns true only
        // after super.destroy returns.
        super.destroy();
        destroyed = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Your finger is pressed and your own internal handling is considered first.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !onInterceptTouchEvent(ev)) {
            // On a down, onInterceptTouchEvent first resets the slop tracking and records the down
            // point. Unless it claims the event, onTouchEvent then runs, so the scrollable
            // ancestor is told not to intercept before the superclass dispatch delivers the same
            // event.
            onTouchEvent(ev);
        }
        // Finally, the parent class handles it
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        // Returns the client last passed to setWebChromeClient on this instance, or null if none
        // was set.
        return chromeClient;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    /**
     * Determine whether the background image is drawn
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Determine whether the background image is drawn
        if (!backgroundReady) {
            // This lookup repeats on every draw until a background appears, then the flag skips
            // it.
            View rootView = getRootView();
            if (rootView.getBackground() != null) {
                backgroundReady = true;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_CANCEL is not handled here, so after a cancel isMoving keeps its last value until
        // the next down or up.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isMoving = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX() - downX;
                float moveY = ev.getY() - downY;
                // With a down at (100, 200), a move to (105, 215) gives a Y delta of 15, over the
                // slop of 10, so the gesture counts as moving. A move to (108, 207) stays within
                // the slop on both axes.
                isMoving = Math.abs(moveX) > TOUCH_SLOP || Math.abs(moveY) > TOUCH_SLOP;
                break;
            case MotionEvent.ACTION_UP:
                isMoving = false;
                break;
        }
        // While the flag is set, each further event is intercepted until an up or a new down
        // clears it.
        if (isMoving) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = childViews != null ? childViews.size() : 0;
        for (int j = 0; j < count; j++) {
            View child = childViews.get(j);
            if (child.getVisibility() == VISIBLE) {
                // The tag is the lookup key for the stored left and top; the right and bottom
                // edges come from the measured size. For example, left 20, top 40 and a 100 by 50
                // measure give bounds 20, 40, 120, 90.
                String idStr = (String) child.getTag();
                childLeft = childLefts.get(idStr);
                childTop = childTops.get(idStr);
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measure visible children at exactly their current measured size
        int count = childViews != null ? childViews.size() : 0;
        for (int i = 0; i < count; i++) {
            View child = childViews.get(i);
            if (child.getVisibility() == VISIBLE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // EXACTLY specs pin each visible child to its existing measured size, so this pass
                // keeps sizes fixed before onLayout positions the children.
                int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListeners != null && !scrollListeners.isEmpty()) {
            // Iterates over a copy, so a listener can remove itself or add another during the
            // callback without a ConcurrentModificationException.
            for (OnWebViewScrollChanged listener : new ArrayList<>(scrollListeners)) {
                if (listener != null) {
                    listener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Looked up on every event, so a different container is picked up if the view is moved.
        ViewParent parent = this.findScrollableParent(this);
        if (parent != null) {
            // Only a single-finger down disables parent interception. Any other down leaves the
            // parent's setting as it was until an up or cancel clears it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && MotionEventCompat.getPointerCount(ev) == 1) {
                // ViewParent doesn't process the touch event, but its own children
                parent.requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // ViewParent doesn't block touch events
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Wall-clock time in milliseconds, taken at each down.
                lastTouchTime = System.currentTimeMillis();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                swipeDeltaY = ev.getY() - touchDownY;
                break;
        }
        // Updated on every event, so these hold the screen position of the latest touch, not only
        // the down point.
        rawX = ev.getRawX();
        rawY = ev.getRawY();
        try {
            if (!this.isFocused()) {
                this.requestFocus();
            }
            return super.onTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Stored before delegating so that getWebChromeClient can return it.
        this.chromeClient = client;
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        super.setWebViewClient(client);
    }

    /**
     * Listen for WebView's OnScrollChanged behavior
     */
    public interface OnWebViewScrollChanged {
        /**
         * Report the native OnScrollChanged function
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
