// Stand-in for the env library's screen launcher: starts a screen with the built extras.
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    public static void start(Context context, Class<? extends Activity> target, boolean isNewTask, ExtrasBuilder extras) {
        Intent intent = new Intent(context, target).putExtras(extras.extras);
        if (isNewTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
