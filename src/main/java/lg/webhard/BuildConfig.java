package lg.webhard;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "lg.webhard";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.9.4";
  public static final int VERSION_CODE = 209004;
}
