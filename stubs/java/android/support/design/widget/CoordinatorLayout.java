// Stand-in for a support library view, which the refresh layout kernel (built against the support
// library, not jetified here) names in instanceof checks; never created here.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
