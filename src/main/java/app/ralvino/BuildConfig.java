package app.ralvino;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "in.ralvino.app.dev";

  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "dev";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "0.1.0-dev";

  public static final String API_BASE_URL = "https://service.example/api/v1/";

  public static final String BASE_WEB_URL = "https://service.example";

  public static final boolean ENABLE_PLAY_BILLING = false;

  public static final boolean DEV_AUTH = true;
}
