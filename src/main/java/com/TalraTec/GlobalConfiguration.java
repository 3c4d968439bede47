/*
 * Process-wide static settings, plus the shared list that LoadCallLogTask refills through
 * CallLogActivity.AddLog.
 */
package com.TalraTec;

import java.util.ArrayList;

public class GlobalConfiguration {
	public static long baseOperatorCode = 710;

	public static long operatorCode = 344815;

	public static boolean isBaseUser = true;
	public static boolean isPlutinumUser = false;

	/**
	 * Raw list of CalllogListItem. It is cleared and rebuilt on each call log load.
	 */
	public static ArrayList ItemsCallloglist = new ArrayList();

	public static int voice_configuration = 3;  // default value setting 

}
