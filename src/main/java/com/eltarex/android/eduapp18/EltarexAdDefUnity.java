/*
 * Compile-time constants for the app's ad setup: logging and test switches, the banner fetch and
 * tap-redirect URL templates that EltarexAdNetWork fills in, the store and promotion links, and ad
 * unit and location identifiers for the ad SDKs.
 */
package com.eltarex.android.eduapp18;

public class EltarexAdDefUnity {
	/**
	 * When false, EltarexAdNetWork.MyLog returns at once, so none of its debug lines reach logcat.
	 */
	final static public boolean isLogAANW = false;
	final static public boolean isLogAAD = false;
	final static public boolean isTestAD = false;
	final static public boolean isTestFLAG = false;
	final static public String AdFlag_URL = "http://maker.example/apps_settings/and/ad/EduApp18";
	/**
	 * Passed as AdNetworkNo, this fills the mp parameter of both banner URL templates; the tablet
	 * value is a separate key for the same parameter.
	 */
	final static public String EltarexAdNetwork_NO = "ea18";
	final static public String EltarexAdNetworkTablet_NO = "ea18tab";
	/**
	 * EltarexAdNetWork fills this as format(AdNetworkNo, Lang, count, Type), where Type is "c" or "a".
	 */
	final static public String EltarexAdNetwork_URL = "http://bnr.maker.example/and/banner/bnr.php?mp=%s&lang=%s&c=%d&t=%s";
	/**
	 * This takes the same four values as EltarexAdNetwork_URL, so a tap reports the current count
	 * and type.
	 */
	final static public String EltarexAdNetwork_URLRD = "http://bnr.maker.example/and/redirect/redirect.php?mp=%s&lang=%s&c=%d&t=%s";
    final static public String GooglePlayURL = "market://details?id=com.eltarex.android.eduapp18";
	/**
	 * Kicker.kickMoreApps opens the E variant; the J variant holds the same link.
	 */
	final static public String EltarexAdBannerUrlE = "http://maker.example/?utm_source=app&utm_campaign=bnr&utm_medium=ea18and";
	final static public String EltarexAdBannerUrlJ = "http://maker.example/?utm_source=app&utm_campaign=bnr&utm_medium=ea18and";
	final static public String Ad_Admob_ID = "ADMOB_BANNER_UNIT_ID";
	final static public String Ad_Admob_EN_ID = "ADMOB_BANNER_EN_UNIT_ID";
    final static public String Ad_Admob_Interstitial_ID = "ADMOB_INTERSTITIAL_UNIT_ID";
    final static public String Ad_Admob_Interstitial_EN_ID = "ADMOB_INTERSTITIAL_EN_UNIT_ID";
	final static public int Ad_Surupass_BANNER_LOCATION_ID = 2089;
    final static public int Ad_Surupass_Interstitial_LOCATION_ID = 2090;

	final static public String Ad_Surupass_ID = "SURUPASS_APP_ID";

}
