/*
 * Gives the twelve R.xml ids of the analytics configurations under talnelio.core, one plain and
 * one _ext entry for each of six apps. Each constant holds the same int as its R field, so it
 * compares equal with any id the resource system uses for that file.
 */
package talnelio.core;

import talnelio.CryptApp.R;

/**
 * The analytics configuration of each app, as aliases of their R fields.
 */
public final class AnalyticsResIds {
    /**
     * Each value is read from R when the class initialises. A new analytics XML has no name here
     * until a matching line is added.
     */
    public static final int analytics_cryptapp = R.xml.analytics_cryptapp;
    public static final int analytics_cryptapp_ext = R.xml.analytics_cryptapp_ext;
    public static final int analytics_xplorapp = R.xml.analytics_xplorapp;
    public static final int analytics_xplorapp_ext = R.xml.analytics_xplorapp_ext;
    public static final int analytics_instanttraductor = R.xml.analytics_instanttraductor;
    public static final int analytics_instanttraductor_ext = R.xml.analytics_instanttraductor_ext;
    public static final int analytics_instanttraductorlight = R.xml.analytics_instanttraductorlight;
    public static final int analytics_instanttraductorlight_ext = R.xml.analytics_instanttraductorlight_ext;
    public static final int analytics_calendarnotes = R.xml.analytics_calendarnotes;
    public static final int analytics_calendarnotes_ext = R.xml.analytics_calendarnotes_ext;
    public static final int analytics_flashlight = R.xml.analytics_flashlight;
    public static final int analytics_flashlight_ext = R.xml.analytics_flashlight_ext;
}
