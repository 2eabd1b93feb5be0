/*
 * Extends the screen configuration template with three graphics-only preference ids and scores
 * graphics configurations against it. The parent class stores and scores preferences. This class
 * only widens which ids are accepted with or without an object, and forwards the public setters
 * and getters.
 */
package org.havi.ui;


public class HGraphicsConfigTemplate extends HScreenConfigTemplate {
  public HGraphicsConfigTemplate() {
  }

  public static final int VIDEO_MIXING = 12;

  public static final int MATTE_SUPPORT = 13;

  public static final int IMAGE_SCALING_SUPPORT = 14;


  /**
   * Returns the parent's score unchanged, whether negative or not.
   */
  int matchScore(HGraphicsConfiguration configuration) {
    int result = super.matchScore(configuration);
    if (result < 0) {
      return result;
    }
    return result;
  }

  /**
   * A configuration counts as supported only with a strictly positive score, so a score of 0 means
   * unsupported here.
   */
  public boolean isConfigSupported(HGraphicsConfiguration config) {
    return matchScore(config) > 0;
  }

  /**
   * VIDEO_MIXING is the only added id that takes a preference object; MATTE_SUPPORT and
   * IMAGE_SCALING_SUPPORT carry only a priority.
   */
  boolean isPreferenceWithObj(int preferenceId) {
    return super.isPreferenceWithObj(preferenceId) || preferenceId == VIDEO_MIXING;
  }

  boolean isPreferenceWithoutObj(int preferenceId) {
    return super.isPreferenceWithoutObj(preferenceId) || preferenceId == MATTE_SUPPORT
        || preferenceId == IMAGE_SCALING_SUPPORT;
  }

  public void setPreference(int feature, int preference) {
    super.setPreference(feature, preference);
  }

  public int getPreferencePriority(int feature) {
    return super.getPreferencePriority(feature);
  }

  public void setPreference(int feature, Object preferredOption, int preference) {
    super.setPreference(feature, preferredOption, preference);
  }

  public Object getPreferenceObject(int feature) {
    return super.getPreferenceObject(feature);
  }
}
