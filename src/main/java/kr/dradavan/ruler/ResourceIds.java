package kr.dradavan.ruler;

public final class ResourceIds {
	/**
	 * Each name spells its value in hexadecimal, for example 2131558401 is 0x7F0D0001.
	 */
	public static final int ID_7F0D0001 = 2131558401;
	public static final int ID_7F0D0005 = 2131558405;
	public static final int ID_7F0D0000 = 2131558400;
	public static final int ID_7F0D0003 = 2131558403;
	public static final int ID_7F0D0009 = 2131558409;
	public static final int ID_7F0D0007 = 2131558407;
	public static final int ID_7F0D0002 = 2131558402;
	public static final int ID_7F0D0006 = 2131558406;
	public static final int ID_7F0D0004 = 2131558404;
	public static final int ID_7F0D000A = 2131558410;
	public static final int ID_7F0D0008 = 2131558408;
}
