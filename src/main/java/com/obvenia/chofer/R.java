package com.obvenia.chofer;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f05000f;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_foreground = 0x7f07001c;
  }

  public static final class font {
    private font() {}

    public static int space_grotesk = 0x7f020000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_round = 0x7f0c0001;
  }

  public static final class string {
    private string() {}

    public static int api_base_url = 0x7f0e0064;

    public static int app_name = 0x7f0e0001;

    public static int gcm_defaultSenderId = 0x7f0e0021;

    public static int google_api_key = 0x7f0e0022;

    public static int google_app_id = 0x7f0e0023;

    public static int google_crash_reporting_api_key = 0x7f0e0024;

    public static int google_storage_bucket = 0x7f0e0025;

    public static int project_id = 0x7f0e0063;
  }

  public static final class style {
    private style() {}

    public static int Theme_ObveniaChofer = 0x7f0f000a;
  }
}
