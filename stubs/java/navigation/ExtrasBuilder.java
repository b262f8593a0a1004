// Stand-in for the env library's launch-extras builder: only the members its callers use.
package navigation;

import android.os.Bundle;

import java.io.Serializable;

public class ExtrasBuilder {
    final Bundle extras = new Bundle();

    public static ExtrasBuilder create() {
        return new ExtrasBuilder();
    }

    public ExtrasBuilder putSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public ExtrasBuilder putBundle(String key, Bundle value) {
        extras.putBundle(key, value);
        return this;
    }
}
