package in.ubee.android;

public final class BuildConfig {
}
