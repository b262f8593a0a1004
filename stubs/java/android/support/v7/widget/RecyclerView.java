// Stand-in for a support library view, which the refresh layout kernel (built against the support
// library, not jetified here) names in instanceof checks; never created here.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public abstract boolean fling(int velocityX, int velocityY);
}
