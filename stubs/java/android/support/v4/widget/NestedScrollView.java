// Stand-in for a support library view, which the refresh layout kernel (built against the support
// library, not jetified here) names in instanceof checks; never created here.
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    public abstract void fling(int velocityY);
}
