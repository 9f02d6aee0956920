/*
 * Holds a fixed package name, class name and two version strings as constants, and returns three
 * of them through instance getters that read no per-object state.
 */
package brasaria.android.channels.Info;

public class Brasaria_Channels_Info {
	private static final String PackageName = "brasaria.android.channels.m4c";
	private static final String ClassName = "Brasaria_4C_Charging";
	public static final String CHANNELS_VER ="10151.003";
	public static final String Other_VER ="V1.2.3V20121V2.0.0_20150114V4.0.4";
	public String getPackageName()
	{
		return PackageName;
	}

	public String getClassName()
	{
		return ClassName;
	}

	/**
	 * Returns the same value as the public constant, so callers may use either.
	 */
	public String getChannelsVer()
	{
		return CHANNELS_VER;
	}
}
