package lop.mos.gold;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
