package app.state;

/**
 * Process-wide static flags; NativeLibLoader sets loadFailed when its library load throws.
 */
public class AppState {
    public static boolean loadFailed;
    public static String hookInfo;
    public static boolean isDebug;
}
