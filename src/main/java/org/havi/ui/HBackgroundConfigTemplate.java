package org.havi.ui;

/**
 * <code>HBackgroundConfigTemplate</code> are made for providing additional
 * criteria for selecting a {@link HBackgroundConfiguration} object from a
 * selection returned by
 * {@link HScreenDevice#getBestConfiguration HScreenDevice.getBestConfiguration}.
 * <p>
 * For example, applications can use <code>HBackgroundConfigTemplate</code> objects
 * to determine whether the device can support a still image as the background.
 * Of course, a more useful <code>HBackgroundConfigTemplate</code> will impose
 * less constraints on the <code>HBackgroundConfiguration</code> objects
 * supported by the device.
 * <p>
 * <code>HBackgroundConfigTemplate</code> objects can be used to examine whether
 * or not the <code>HBackgroundConfiguration</code> supports certain properties
 * or not. For each property, the <code>HBackgroundConfigTemplate</code> can
 * therefore express whether that property is required, preferred or does not
 * matter to the application.<br>
 * <p>
 * Properties are expressed in the template by specifying a priority for each
 * type of <code>HBackgroundConfiguration</code>- <code>REQUIRED</code>,
 * <code>PREFERRED</code> or <code>DONT_CARE</code>.
 * <p>
 * When searching for the optimum <code>HBackgroundConfiguration</code>, the
 * following logic shall apply to the priority setting to make the selection:
 * <ol>
 * <li>Each <code>REQUIRED</code> property has a criticality value of 'infinity'.
 * Any <code>HBackgroundConfiguration</code> that does not meet the
 * <code>REQUIRED</code> properties will be eliminated from consideration.
 * <li>For each <code>PREFERRED</code> property found in a
 * <code>HBackgroundConfiguration</code>, that <code>HBackgroundConfiguration</code>
 * is given one "point" in its matching score
 * </ol>
 */
public class HBackgroundConfigTemplate extends HScreenConfigTemplate
{

  /* ------------------------------------------------------ *
  						CONFIGURATION
   * ------------------------------------------------------ */

  /**
   * Indicates that a <code>HBackgroundConfiguration</code> must let the
   * application flexibly change the single color background area.
   */
  public static final int CHANGEABLE_SINGLE_COLOR = 10;

  /**
   * Indicates that a <code>HBackgroundConfiguration</code> must not let the
   * same single color is filled at the background area. The area has still
   * image the application specifies.
   */
  public static final int STILL_IMAGE = 11;


//Public HBackgroundConfigTemplate constructor

  /**
   * Creates an configuration template in which all preferences have settings
   * of <code>DONT_CARE</code>.
   */
  public HBackgroundConfigTemplate()
  {
    // Per the class contract, every preference starts as DONT_CARE.
    super();
  }


//Public HBackgroundConfigTemplate instance methods

  /**
   * Checks if the template is valid; this relies on the
   * <code>HScreenConfigTemplate</code> check only.
   *
   * @return <code>true</code> if the template is valid,
   * 									<code>false</code> otherwise.
   */
  boolean isValid()
  {
    // Adds no checks of its own; validity is whatever the superclass decides.
    if (! super.isValid())
      return false;
    else
      return true;
  }


  /**
   * Calculates the score of how well an
   * <code>HBackgroundConfiguration</code> matches this configuration template.
   * A value less than or equal to 0 indicates that the
   * <code>HBackgroundConfiguration</code> cannot be used to meet this
   * configuration template. A negative value indicates that the requirements of
   * the configuration template cannot be met.A positive value indicates that
   * the <code>HBackgroundConfiguration</code> matches the requirements of this
   * configuration template and how well that requirement has been met relative
   * to other matching configurations.
   * <p>
   * This method cannot distinguish between matching of the
   * <code>REQUIRED</code> and <code>PREFERRED</code> preferences with
   * non-existent resources and matching with valid resources. For example, it
   * is not possible to tell whether having STILL_IMAGE is matched because the
   * template was constructed with the preference STILL_IMAGE set to
   * <code>REQUIRED</code>, or because the template was constructed with
   * <code>DONT_CARE</code> value.
   *
   * @param configuration
   *             The configuration option that is being tested
   * @return A score indicating how well the configuration matches the
   *             requirements of the template; larger values indicate better
   *             matches.
   */
  int matchScore(HBackgroundConfiguration configuration)
  {
    // Starts from the superclass score for the shared preferences. The two background preferences
    // are then added on top.
    int _score = super.matchScore(configuration);

    // STILL_IMAGE is met only by an HStillImageBackgroundConfiguration instance. A DONT_CARE
    // priority adds nothing.
    int _priority = getPreferencePriority(STILL_IMAGE);
    if (_priority != DONT_CARE)
      _score += matchScoreOnePreference(_priority, configuration instanceof
        HStillImageBackgroundConfiguration);

    // Every configuration is treated as having a changeable single color, so this preference is
    // always scored as met.
    _priority = getPreferencePriority(CHANGEABLE_SINGLE_COLOR);
    if (_priority != DONT_CARE)
      _score += matchScoreOnePreference(_priority, true);

    if (_score < 0)
    {
      return _score;
    }
    return _score;
  }


  /**
   * Tests whether the specified configuration is supported by this
   * configuration template, i.e. whether its match score is positive.
   *
   * @param configuration
   *             The input configuration
   * @return true if the match score of the configuration is greater than 0.
   */
  public boolean isConfigSupported(HBackgroundConfiguration configuration)
  {
    // A score of exactly 0 is treated as unsupported, as is any negative score.
    return matchScore(configuration) > 0;
  }


//Package-friendly HBackgroundConfigTemplate methods accessors

  /**
   * Returns true iff no objects for the preferences are necessary.
   *
   * @return treu iff the preference can be set without a corresponding
   *             obj for it.
   */
  boolean isPreferenceWithoutObj(int _preference)
  {
    // The superclass list is extended with STILL_IMAGE, CHANGEABLE_SINGLE_COLOR and preference id
    // 6.
    return (super.isPreferenceWithoutObj(_preference) ||
      (_preference == STILL_IMAGE) ||
      (_preference == CHANGEABLE_SINGLE_COLOR) ||
      (_preference == VIDEO_GRAPHICS_PIXEL_ALIGNED));
  }


  /**
   * Returns true iff object objs are requested for this preference.
   * <p>
   * @param _preference
   *             the preference to be tested
   * @return true iff object objs are requested for this preference
   */
  boolean isPrefernenceWithObj(int _preference)
  {
    // Only the two background preference ids return true; the superclass is not consulted.
    return (_preference == CHANGEABLE_SINGLE_COLOR || _preference ==
      STILL_IMAGE);
  }


//Public setPreference and getPreference methods

  /**
   * Sets the priority of a particular configuration setting.
   * <p>
   * @param preference
   *             The name of the desired configuration setting.
   * @param priority
   *             The priority of the selected configuration preference. Valid
   *             values are <code>REQUIRED</code>, <code>PREFERRED</code> and
   *             <code>DONT_CARE</code>. <code> REQUIRED</code> signifies that
   *             the screen configuration must provide the desired feature.
   *             <code>PREFERRED</code> indicates that that if there are two
   *             screen configurations with all of the <code>REQUIRED</code>
   *             features, then the one with the corresponding feature is
   *             preferred. <code>DONT_CARE</code> indicates that the
   *             corresponding feature does not matter.
   * @exception IllegalArgumentException
   *             Incorrect preference specified or priority specified
   */
  public void setPreference(int preference, int priority)
  {
    // The preference and priority ranges are checked only by the superclass.
    super.setPreference(preference, priority);
  }


  /**
   * Returns the priority of a particular configuration setting.
   * <p>
   * @param preference
   *             The name of the configuration setting to be returned.
   * @return The priority of the specified configuration setting. The return
   *             value should be <code>REQUIRED</code>, <code>PREFERRED</code>
   *             or <code>DONT_CARE</code>.
   * @exception IllegalArgumentException
   *             Incorrect preference specified
   */
  public int getPreferencePriority(int preference)
  {
    return super.getPreferencePriority(preference);
  }

}
