// Stand-in for the env library's base page: the type FragmentContainerActivity shows.
package env.core.ui.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
