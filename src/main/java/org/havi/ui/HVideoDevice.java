package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.bluray.ui.BDVideoConfigTemplate;
import org.dvb.media.VideoTransformation;
import org.havi.ui.event.HScreenConfigurationEvent;

/**
 * Video device whose configurations are a fixed set of templates built in the constructor. Index 0
 * is always the 1920x1080, 1:1 default.
 */
public class HVideoDevice extends HScreenDevice
{
    /**
     * Constant to indicate that this <code>HScreenDevice</code> is not set to
     * the specified <code>HScreenConfiguration</code>.
     *
     */
    public static final HVideoConfiguration NOT_CONTRIBUTING = null;

    private HVideoConfiguration m_currentVideoConfiguration;

    private static HVideoConfiguration[] s_configurations;

    protected HVideoDevice()
    {
        // The list starts with only the default template, and the loops below append variants of
        // it.
        List config_templates = new LinkedList();
        config_templates.add(createConfigTemplateWithDefault());

        // We initialize all the HVideoConfigTemplates as combinations of
        // video_resolution setting and pixel_aspect_ratio setting.
        // Note that by default we set the video_resolution in the LIST to 1920x1080.

        // each row: video width, video height, pixel aspect ratio numerator, denominator
        int[][] resolutionsAndAspectRatios = new int[][] {
                { 1280, 720, 1, 1 },
                { 720, 480, 11, 10 },
                { 720, 480, 120, 99 },
                { 720, 576, 1150, 1053 },
                { 720, 576, 4600, 3159 }
        };
        // Size is read before the loop so the appended clones are not expanded again. With one
        // seed this gives 1 + 5 = 6 templates.
        int size = config_templates.size();
        for (int i = 0; i < size; i++)
        {
            BDVideoConfigTemplate config = (BDVideoConfigTemplate) config_templates.get(i);
            for (int j = 0; j < resolutionsAndAspectRatios.length; j++)
            {
                // Each clone is taken from the previous variant. Preferences 8 and 7 are both
                // overwritten on every pass, so each variant differs from the default only in
                // those two.
                config = (BDVideoConfigTemplate) config.clone();
                config.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(resolutionsAndAspectRatios[j][0], resolutionsAndAspectRatios[j][1]), HScreenConfigTemplate.REQUIRED);
                config.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(resolutionsAndAspectRatios[j][2], resolutionsAndAspectRatios[j][3]), HScreenConfigTemplate.REQUIRED);
                config_templates.add(config);
            }
        }

        // Every 1920x1080 template gets an extra variant with preference 16
        // set to required.
        int count = config_templates.size();
        // Count is fixed first so the variants added here are not scanned again. Only the default
        // is 1920x1080, so this adds one template and makes 7 in all.
        for (int j = 0; j < count; j++)
        {
            BDVideoConfigTemplate template = (BDVideoConfigTemplate) config_templates.get(j);
            Object video_res = template.getPreferenceObject(HScreenConfigTemplate.PIXEL_RESOLUTION);
            Dimension res = new Dimension(1920, 1080);

            // Every template in the list has preference 8 set, so video_res is not null here.
            if (video_res.equals(res))
            {
                BDVideoConfigTemplate config = (BDVideoConfigTemplate) template.clone();
                config.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null, HScreenConfigTemplate.REQUIRED);
                config_templates.add(config);
            }
        }

        // The table is static and is rebuilt on each construction, with this device as owner.
        s_configurations = new HVideoConfiguration[config_templates.size()];
        int i = 0;
        for (Iterator it = config_templates.iterator(); it.hasNext(); i++)
        {
            s_configurations[i] = new HVideoConfiguration(this, (BDVideoConfigTemplate) it.next());
        }

        // This stays until setVideoConfiguration or getCurrentConfiguration replaces it.
        m_currentVideoConfiguration = new HVideoConfiguration(this, (BDVideoConfigTemplate) config_templates.get(0));
        // The above is NOT the REAL current configuration, but will be returned
        // as the current one if there are none.
    }

    private BDVideoConfigTemplate createConfigTemplateWithDefault()
    {
        BDVideoConfigTemplate config_template = new BDVideoConfigTemplate();

        // 7: pixel aspect ratio, 8: video resolution, 9: screen area
        config_template.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1, 1), HScreenConfigTemplate.REQUIRED);
        config_template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080), HScreenConfigTemplate.REQUIRED);
        config_template.setPreference(HScreenConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0.0f, 0.0f, 1.0f, 1.0f), HScreenConfigTemplate.REQUIRED);
        config_template.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, null, HScreenConfigTemplate.REQUIRED_NOT);

        return config_template;
    }

    /**
     * Get the supported video configurations.
     */
    public HVideoConfiguration[] getConfigurations()
    {
        // Each call returns new HVideoConfiguration objects over the stored templates, so the
        // entries of the static table are not handed out themselves.
        final HVideoConfiguration[] configurations = new HVideoConfiguration[s_configurations.length];
        for (int i = 0; i < configurations.length; i++)
        {
            configurations[i] = new HVideoConfiguration(this, s_configurations[i].getConfigTemplate());
        }
        return configurations;
    }

    /**
     * Get the default supported video configuration.
     */
    public HVideoConfiguration getDefaultConfiguration()
    {
        // Index 0 is the default template, built first in the constructor.
        return new HVideoConfiguration(this, s_configurations[0].getConfigTemplate());
    }

    /**
     * Get the best matching video configuration in terms of the provided {@link HVideoConfigTemplate}
     */
    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate template)
    {
        return getBestConfiguration(new HVideoConfigTemplate[] { template });
    }

    /**
     * Get the best matching video configuration in terms of the provided set of {@link HVideoConfigTemplate} objects.
     * The included HVideoConfigTemplates are queried in the order they appear
     * in the array. The first valid template that yields a match determines the result.
     */
    public HVideoConfiguration getBestConfiguration(HVideoConfigTemplate[] templates)
    {
        // Templates are tried in array order. An empty array, or one with no valid template,
        // yields null.
        final HVideoConfiguration[] configurations = getConfigurations();

        HVideoConfiguration ret_val = null;

        for (int i = 0; i < templates.length; i++)
        {

            if (templates[i].isValid())
            {
                /*
                 * Look through the possible HVideoConfigurations and select the one with the highest matchScore.
                 */
                int current_highest_score = -1;
                for (int ii = 0; ii < configurations.length; ii++)
                {
                    final int this_one_score = templates[i].matchScore(configurations[ii]);
                    if (this_one_score > current_highest_score)
                    {
                        current_highest_score = this_one_score;
                        ret_val = configurations[ii];
                    }
                }

                // ret_val is only non-null after a scored match, so the first valid template that
                // matched ends the search.
                if (null != ret_val)
                {
                    ret_val = new HVideoConfiguration(this, ret_val.getConfigTemplate());
                    ret_val.setHScreenConfiguration(templates[i]);
                    break;
                }
            }
        }

        return ret_val;
    }

    /**
     * Get the current video configuration, derived from the current video
     * plane size. Returns {@link #NOT_CONTRIBUTING} if the plane size is not
     * available.
     */
    public HVideoConfiguration getCurrentConfiguration()
    {
        int[] videoPlaneSize = BDJPlaneControlHelper.getOriginalPlaneSize(2); // 2: video plane
        if (null == videoPlaneSize)
        {
            return null;
        }

        // A 0x0 plane size falls back to the screen size, and a 960x540 screen is reported as
        // 1920x1080.
        if (videoPlaneSize[0] == 0 && videoPlaneSize[1] == 0)
        {
            videoPlaneSize = BDJPlaneControlHelper.getScreenSize();

            if (videoPlaneSize[0] == 960 && videoPlaneSize[1] == 540)
            {
                videoPlaneSize = new int[] { 1920, 1080, 0, 0 };
            }
        }

        Dimension pixelResolution = new Dimension(videoPlaneSize[0], videoPlaneSize[1]);

        HVideoConfigTemplate current_config_template = m_currentVideoConfiguration.getConfigTemplate();

        // If the size is still 0x0 after the fallback, the previous configuration is returned
        // unchanged.
        if (pixelResolution.equals(new Dimension(0, 0)))
        {
            BDJTrace.error("why Video plane's size = (0,0)");
            return m_currentVideoConfiguration;
        }

        current_config_template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, pixelResolution, HScreenConfigTemplate.REQUIRED);

        // Preference 16 follows the keep-resolution flag only at 1920x1080, the one resolution
        // that has a variant with it required. Other sizes ignore it.
        if (pixelResolution.equals(new Dimension(1920, 1080)))
        {
            current_config_template.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, pixelResolution,
                    BDJPlaneControlHelper.getScreenKeepResolution() ? HScreenConfigTemplate.REQUIRED : HScreenConfigTemplate.REQUIRED_NOT);
        }
        else
        {
            current_config_template.setPreference(BDVideoConfigTemplate.KEEP_RESOLUTION, pixelResolution, HScreenConfigTemplate.DONT_CARE);
        }
        // Aspect ratio is left open, so only resolution and preference 16 steer the match.
        current_config_template.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, null, HScreenConfigTemplate.DONT_CARE);

        HVideoConfiguration bestConfig = getBestConfiguration(current_config_template);

        // With no match, the edited template itself is applied.
        if (null != bestConfig)
            current_config_template = bestConfig.getConfigTemplate();

        m_currentVideoConfiguration.setHVideoConfiguration(current_config_template);
        // The same object is returned on every call that gets this far.
        return m_currentVideoConfiguration;
    }

    /**
     * Set this <code>HVideoDevice</code> to the specified
     * <code>HVideoConfiguration</code>.
     */
    public boolean setVideoConfiguration(HVideoConfiguration config) throws SecurityException, HPermissionDeniedException, HConfigurationException
    {
        return setVideoConfiguration(config, false);
    }

    /**
     * privilegemode skips the reservation check, as for HGraphicsDevice.
     */
    public boolean setVideoConfiguration(HVideoConfiguration config, boolean privilegemode) throws SecurityException, HPermissionDeniedException, HConfigurationException
    {
        boolean ret_val = true;

        final MainXletContext xlet_context = MainXletContext.getCurrentContext();
        // The reservation check comes before the null check, so an unreserved caller gets
        // HPermissionDeniedException even for null.
        if (!privilegemode && this.getReserver() != xlet_context)
        {
            throw new HPermissionDeniedException("Video Configuration can't be set");
        }

        if (null == config)
        {
            throw new NullPointerException("null configuration");
        }

        checkCurrentVideo(config);

        // The keep-resolution flag is stored before the screen size is touched. When it is set,
        // screen size and ratio are left as they are.
        BDJPlaneControlHelper.setScreenKeepResolution(config.getKeepResolution());

        final Dimension res = config.getPixelResolution();
        final Dimension asp = config.getScreenAspectRatio();

        if (!config.getKeepResolution())
        {
            setScreenSizeAndRatio(res.width, res.height, asp.width, asp.height);
        }

        final HScreenRectangle screen_area = config.getScreenArea();
        // The screen area is applied to the video plane whether or not resolution is kept.
        BDJPlaneControlHelper.setVideoTransformation(new VideoTransformation(null, screen_area.width,
                screen_area.height, new HScreenPoint(screen_area.x, screen_area.y)), 2); // 2: video plane

        /*
         * Only inform the listeners if the config is different from the previous one.
         */
        if (m_currentVideoConfiguration != config)
        {
            /* set current configuration */
            m_currentVideoConfiguration = config;

            /* send Screen Configuration event to listeners */
            notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));

        }

        // Always true; failures surface as exceptions.
        return ret_val;
    }

    /**
     * Return the video source object currently associated with this device.
     */
    public java.lang.Object getVideoSource() throws SecurityException, HPermissionDeniedException
    {
        // Always null.
        return null;
    }

    /**
     * Return the video controller object associated with this device.
     */

    public java.lang.Object getVideoController() throws SecurityException, HPermissionDeniedException
    {
        // Always null.
        return null;
    }
}
