/*
 * Holds app-wide build switches: byte flags that take NONE, ON or OFF, and an int that picks one
 * of three host sets, with BIZ as the default.
 */
package lg.webhard;

public class WHBuildConfig
{
  public static byte LOG_ON_OFF = WHBuildConfig.OFF;//현재는 이걸로 로그 on/off 처리한다.
  public static byte LOG_FILE_ON_OFF = WHBuildConfig.NONE;
  
  public static byte GO_TO_WHT_PAGE = WHBuildConfig.OFF;
  public static byte SHOW_FILE_LIST_ALL = WHBuildConfig.ON;
  
  /**
   * These are compile-time constants, so the flags above read the right values even though they
   * are declared first.
   */
  public static final byte NONE = 0;
  public static final byte ON = 1;
  public static final byte OFF = 2;
  
  public static final int HOST_SET_BIZ                      = 1;
  public static final int HOST_SET_DEV                      = 2;
  public static final int HOST_SET_VER                      = 3;
  public static int NETWORK_HOST_SET = HOST_SET_BIZ;
}
