package quatedex.thjhs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
