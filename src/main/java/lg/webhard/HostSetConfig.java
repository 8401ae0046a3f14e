/*
 * Holds static host-set and toggle settings plus the constants they take: three host-set ids and
 * byte toggle values ON, OFF and NONE. logFileToggle has no initializer, so it starts at 0, which
 * is NONE.
 */
package lg.webhard;

/**
 * HostSet Config 정보
 */
public class HostSetConfig {
	public static int defaultHostSet= HostSetConfig.HOST_SET_BIZ;
	public static byte defaultToggle =HostSetConfig.ON;
	public static byte offToggle =HostSetConfig.OFF;
	public static byte logToggle =HostSetConfig.OFF;
	public static byte logFileToggle;
    public static final int HOST_SET_BIZ= 1;
    public static final int HOST_SET_DEV= 2;
    public static final int HOST_SET_VER= 3;
    public static final byte ON=1;
    public static final byte OFF=2;
    public static final byte NONE=0;
}
