package calvovik.singfunone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
