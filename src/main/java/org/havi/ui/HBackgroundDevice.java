/*
 * Holds the background plane's supported configurations and its current one. The constructor
 * builds a 1920x1080 seed template plus five derived templates and turns each into a still-image
 * and a plain configuration, stored in a static array. getConfigurations, getDefaultConfiguration
 * and getBestConfiguration hand out fresh copies built from those templates.
 * getCurrentConfiguration re-fits the current configuration to the plane size reported by
 * BDJPlaneControlHelper. setBackgroundConfiguration applies a new configuration to the screen once
 * the caller holds the device reservation, then notifies configuration listeners.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.havi.ui.event.HScreenConfigurationEvent;

/**
 * GEM BackgroundDevice concrete implementation.
 * 
 */
public class HBackgroundDevice extends HScreenDevice {
    /**
     * current configuration
     */
    private HBackgroundConfiguration m_currentBackgroundConfiguration;

    /**
     * All available background configurations
     */
    private static HBackgroundConfiguration[] s_configurations;

    /**
     * create a new BackgroundDevice
     */
    protected HBackgroundDevice() {
        
        List templates = new LinkedList();
        templates.add(createConfigTemplateWithDefault());
        // numTemplates is read before the loop, so templates appended inside it are not iterated;
        // with one seed template the outer loop runs once.
        int numTemplates = templates.size();
        for (int i = 0; i < numTemplates; i++) {
            HBackgroundConfigTemplate tmpl = (HBackgroundConfigTemplate) templates.get(i);
            // pixel resolution width, height and aspect ratio width, height
            int[][] sizes = new int[][] { { 1280, 720, 1, 1 }, { 720, 480, 11, 10 }, { 720, 480, 120, 99 }, { 720, 576, 1150, 1053 },
                    { 720, 576, 4600, 3159 } };
            for (int k = 0; k < sizes.length; k++) {
                // Each clone is taken from the previous clone, not from the seed, and only
                // resolution and aspect ratio are overwritten, so the seed's full-screen rectangle
                // carries into every derived template. For example, the second pass clones the
                // 1280x720 template and replaces both values with 720x480 at 11:10.
                tmpl = (HBackgroundConfigTemplate) tmpl.clone();
                tmpl.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(sizes[k][0], sizes[k][1]), HScreenConfigTemplate.REQUIRED);
                tmpl.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(sizes[k][2], sizes[k][3]), HScreenConfigTemplate.REQUIRED);
                templates.add(tmpl);
            }
        }
        // each template yields a still image and a plain background configuration
        s_configurations = new HBackgroundConfiguration[templates.size() * 2];
        // With six templates the array holds twelve entries in template order: still-image
        // configurations in even slots and plain ones in odd slots, so slot 0 is the 1920x1080
        // still-image configuration.
        int idx = 0;
        for (Iterator iter = templates.iterator(); iter.hasNext();) {
            HBackgroundConfigTemplate element = (HBackgroundConfigTemplate) iter.next();
            s_configurations[idx] = new HStillImageBackgroundConfiguration(this, element);
            s_configurations[idx + 1] = new HBackgroundConfiguration(this, element);
            idx += 2;
        }
        // The current configuration starts as its own still-image instance over the seed template,
        // distinct from the object in slot 0; setBackgroundConfiguration later replaces it with
        // the caller's object.
        m_currentBackgroundConfiguration = new HStillImageBackgroundConfiguration(this, (HBackgroundConfigTemplate) templates.get(0));
    }

    /**
     * Seed template with square pixels, 1920x1080 and the full-screen rectangle, all REQUIRED; it
     * becomes element 0 of the template list.
     */
    private HBackgroundConfigTemplate createConfigTemplateWithDefault() {
        HBackgroundConfigTemplate tmpl = new HBackgroundConfigTemplate();
        tmpl.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1, 1), HScreenConfigTemplate.REQUIRED);
        tmpl.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
        tmpl.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0f, 0f, 1f, 1f), HScreenConfigTemplate.REQUIRED);
        
        return tmpl;
    }

    /**
     * get all available configurations.
     * 
     * @return all available configurations.
     */
    public HBackgroundConfiguration[] getConfigurations() {
        // Copies are rebuilt on every call, keeping each entry's still-image or plain type and its
        // order, so changes callers make to them leave the static table's objects alone.
        HBackgroundConfiguration[] ret = new HBackgroundConfiguration[s_configurations.length];
        for (int i = 0; i < ret.length; i++) {
            if (s_configurations[i] instanceof HStillImageBackgroundConfiguration) {
                ret[i] = new HStillImageBackgroundConfiguration(this, s_configurations[i].getConfigTemplate());
            } else {
                ret[i] = new HBackgroundConfiguration(this, s_configurations[i].getConfigTemplate());
            }
        }
        return ret;
    }

    /**
     * get the default configuration.
     * 
     * @return the default configuration
     */
    public HBackgroundConfiguration getDefaultConfiguration() {
        // Built from slot 0's template, the 1920x1080 seed, but as a plain
        // HBackgroundConfiguration even though slot 0 holds a still-image one.
        return new HBackgroundConfiguration(this, s_configurations[0].getConfigTemplate());
    }

    /**
     * get best supported configuration by a template
     * 
     * @param template
     *          the template
     * @return best supported configuration
     */
    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate template) {
        return getBestConfiguration(new HBackgroundConfigTemplate[] { template });
    }

    /**
     * get best supported configuration by several templates
     * 
     * @param templates
     *          the templates
     * @return best supported configuration
     */
    public HBackgroundConfiguration getBestConfiguration(HBackgroundConfigTemplate templates[]) {
        HBackgroundConfiguration configs[] = getConfigurations();
        HBackgroundConfiguration ret = null;
        for (int i = 0; i < templates.length; i++) {
            int score = -1;
            // Invalid templates are skipped; if every template is skipped or the array is empty,
            // null is returned.
            if (!templates[i].isValid()) {
                continue;
            }
            for (int j = 0; j < configs.length; j++) {
                int tmpScore = templates[i].matchScore(configs[j]);
                // The strict comparison keeps the earliest of equally scored configurations, so a
                // still-image entry wins a tie with its plain twin; starting at -1 accepts any
                // configuration that scores above -1.
                if (tmpScore > score) {
                    score = tmpScore;
                    ret = configs[j];
                }
            }

            // ret is non-null here only if this template matched, since a match ends the outer
            // loop through break; the first valid template with a match decides and later
            // templates are not consulted.
            if (ret != null) {
                if (ret instanceof HStillImageBackgroundConfiguration) {
                    ret = new HStillImageBackgroundConfiguration(this, ret.getConfigTemplate());
                } else {
                    ret = new HBackgroundConfiguration(this, ret.getConfigTemplate());
                }

                ret.setHScreenConfiguration(templates[i]);
                break;
            }
        }
        return ret;
    }

    /**
     * get current configuration
     * 
     * @return current configuration
     */
    public HBackgroundConfiguration getCurrentConfiguration() {
        // The plane size is read fresh on each call.
        int[] originalPlaneSize = BDJPlaneControlHelper.getOriginalPlaneSize(4);
        Dimension size = new Dimension(originalPlaneSize[0], originalPlaneSize[1]);

        // A zero plane size is traced as an error and the current configuration is returned
        // unchanged.
        if (size.equals(new Dimension(0, 0))) {
            BDJTrace.error("why Graphics plane's size = (0,0)");
            return m_currentBackgroundConfiguration;
        }

        HBackgroundConfigTemplate template = m_currentBackgroundConfiguration.getConfigTemplate();
        // The current template's resolution becomes the plane size (REQUIRED) and its aspect ratio
        // DONT_CARE, so the match can pick any table entry with that resolution; a 720x480 plane
        // can match the 11:10 or the 120:99 entry, and the earliest highest score wins.
        template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, size, HScreenConfigTemplate.REQUIRED);
        template.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, null, HScreenConfigTemplate.DONT_CARE);

        HBackgroundConfiguration bestConfiguration = this.getBestConfiguration(template);
        if (null != bestConfiguration) {
            // When nothing matches, the modified template itself is applied.
            template = bestConfiguration.getConfigTemplate();
        }
        m_currentBackgroundConfiguration.setHScreenConfiguration(template);

        // The same object is returned each time, so callers see its in-place updates.
        return m_currentBackgroundConfiguration;
    }

    /**
     * set config
     * 
     * @param config
     *          the config
     * @return always true
     * @throws SecurityException
     * @throws HPermissionDeniedException
     * @throws HConfigurationException
     */
    public boolean setBackgroundConfiguration(HBackgroundConfiguration config) throws SecurityException, HPermissionDeniedException,
            HConfigurationException {
        return setBackgroundConfiguration(config, false);
    }

    /**
     * privilegemode skips the reservation check, as for HGraphicsDevice.
     */
    public boolean setBackgroundConfiguration(HBackgroundConfiguration config, boolean privilegemode)
            throws SecurityException, HPermissionDeniedException, HConfigurationException {
        MainXletContext context = MainXletContext.getCurrentContext();
        // The calling xlet context must hold the reservation unless privilegemode is set; this
        // check precedes the null test, so an unreserved caller passing null gets
        // HPermissionDeniedException.
        if (!privilegemode && getReserver() != context) {
            throw new HPermissionDeniedException("Background Configuration can't be set");
        }
        if (config == null) {
            throw new NullPointerException("null configuration");
        }

        // checkCurrentVideo runs before the screen is resized or any field changes.
        checkCurrentVideo(config);

        Dimension size = config.getPixelResolution();
        Dimension aspectRadio = config.getScreenAspectRatio();

        HVideoDevice videoDevice = HScreen.getDefaultHScreen().getDefaultHVideoDevice();
        HVideoConfiguration currentConfiguration = videoDevice.getCurrentConfiguration();
        if (currentConfiguration.getKeepResolution()) {
            setScreenSizeAndRatio(size.width, size.height, aspectRadio.width, aspectRadio.height);
        } else {
            setScreenSizeAndRatio(size.width, size.height, aspectRadio.width, aspectRadio.height);
        }

        // Listeners are notified only when a different object (by reference) is installed; setting
        // the same instance again still resizes the screen but raises no event.
        if (m_currentBackgroundConfiguration != config) {
            m_currentBackgroundConfiguration = config;
            notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
        }
        return true;
    }
}
