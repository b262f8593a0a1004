// Stand-in for the env library's base screen: only the members FragmentContainerActivity uses.
package env.core.ui.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first start reads its state from the launch extras, a re-creation from the saved state.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (state != null) {
            onRestoreState(state);
        }
        setContentView(getLayoutId());
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
    }

    public void onRestoreState(@NonNull Bundle savedInstanceState) {
    }

    public void initFragment() {
    }

    public void showFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitNow();
    }
}
