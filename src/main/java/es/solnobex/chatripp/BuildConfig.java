package es.solnobex.chatripp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "es.solnobex.chatripp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.1.5b";
  public static final String API_URL = "https://api-backend.example/";
}
