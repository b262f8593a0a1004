// Stand-in for a support library view, which the refresh layout kernel (built against the support
// library, not jetified here) names in instanceof checks; never created here.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
