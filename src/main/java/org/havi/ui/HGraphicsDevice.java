/*
 * Models the graphics plane device. It builds a fixed table of supported configurations, picks the
 * best one for requested templates, reports the current configuration from the real plane size,
 * and applies a new configuration to the plane. getConfigurations, getDefaultConfiguration and
 * getBestConfiguration each return new objects built from cloned templates rather than the stored
 * entries. setGraphicsConfiguration requires the caller's context to hold the reservation unless
 * it runs in privilege mode. It notifies screen configuration listeners only when the current
 * configuration object changes.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dvb.media.VideoTransformation;
import org.havi.ui.event.HScreenConfigurationEvent;

public class HGraphicsDevice extends HScreenDevice {
  protected HGraphicsDevice() {
    // The list starts with one template: 1920 by 1080, square pixels and the full screen area.
    // Each template present before the loop gets six variants, giving seven entries with the 1920
    // by 1080 one at index 0.
    List<HGraphicsConfigTemplate> list = new LinkedList<HGraphicsConfigTemplate>();
    {
      list.add(createConfigTemplateWithDefault());
    }

    int countbeforeclone = list.size();

    for (int i = 0; i < countbeforeclone; i++) {
      HGraphicsConfigTemplate gt = list.get(i);
      // pixel resolution and pixel aspect ratio of each supported configuration
      int[][] resolutionsAndAspectRatios = {
          {1280, 720, 1, 1},{960, 540, 1, 1},
          { 720, 480, 11, 10 }, { 720, 480, 120, 99 },
          { 720, 576, 1150, 1053 }, { 720, 576, 4600, 3159 } };
      for (int j = 0; j < resolutionsAndAspectRatios.length; j++) {
        // Each variant is cloned from the previous one, so it keeps the screen rectangle and only
        // its resolution and aspect ratio are replaced.
        gt = (HGraphicsConfigTemplate) gt.clone();
        gt.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(resolutionsAndAspectRatios[j][0], resolutionsAndAspectRatios[j][1]),
            HScreenConfigTemplate.REQUIRED);
        gt.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(resolutionsAndAspectRatios[j][2], resolutionsAndAspectRatios[j][3]),
            HScreenConfigTemplate.REQUIRED);
        list.add(gt);
      }
    }

    // m_configurations is static, so constructing another device replaces the array that every
    // instance reads.
    m_configurations = new HGraphicsConfiguration[list.size()];
    int index = 0;
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      HGraphicsConfigTemplate gt = (HGraphicsConfigTemplate) iterator.next();
      m_configurations[index++] = new HGraphicsConfiguration(this, gt);
    }
    // The current configuration starts as a separate object built from the 1920 by 1080 template,
    // not the entry stored in the array.
    m_currentGraphicsConfiguration = new HGraphicsConfiguration(this, list.get(0));
  }

  private HGraphicsConfigTemplate createConfigTemplateWithDefault() {
    HGraphicsConfigTemplate gt = new HGraphicsConfigTemplate();
    gt.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, new Dimension(1, 1),
        HScreenConfigTemplate.REQUIRED);
    gt.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(1920, 1080),
        HScreenConfigTemplate.REQUIRED);
    gt.setPreference(HGraphicsConfigTemplate.SCREEN_RECTANGLE, new HScreenRectangle(0,0,1,1),
        HScreenConfigTemplate.REQUIRED);
    return gt;
  }

  public HGraphicsConfiguration[] getConfigurations() {
    HGraphicsConfiguration rt[] = new HGraphicsConfiguration[m_configurations.length];
    for (int i = 0; i < rt.length; i++) {
      rt[i] = new HGraphicsConfiguration(this, m_configurations[i].getConfigTemplate());
    }
    return rt;
  }

  public HGraphicsConfiguration getDefaultConfiguration() {
    return new HGraphicsConfiguration(this, m_configurations[0].getConfigTemplate());
  }

  public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate gt) {
    return getBestConfiguration(new HGraphicsConfigTemplate[] { gt });
  }

  /**
   * Templates are tried in order. For the first valid one, the highest-scoring configuration wins,
   * with ties keeping the earliest; any score of 0 or more beats the starting -1. The result is a
   * fresh configuration whose settings are then overwritten by the requested template. If no
   * template is valid or every score is negative, null is returned.
   */
  public HGraphicsConfiguration getBestConfiguration(HGraphicsConfigTemplate[] gtList) {
    HGraphicsConfiguration[] configs = getConfigurations();
    for (int i = 0; i < gtList.length; i++) {
      if (gtList[i].isValid()) {
        int best = -1;
        HGraphicsConfiguration bestGT = null;
        for (int j = 0; j < configs.length; j++) {
          int res = gtList[i].matchScore(configs[j]);
          if (res > best) {
            best = res;
            bestGT = configs[j];
          }
        }
        if (null != bestGT) {
          HGraphicsConfiguration rt = new HGraphicsConfiguration(this, bestGT.getConfigTemplate());
          rt.setHScreenConfiguration(gtList[i]);
          return rt;
        }
      }
    }

    return null;
  }

  public HGraphicsConfiguration getCurrentConfiguration() {
    // Reads the real size of plane 1. A size of 0 by 0 is logged, and the cached configuration is
    // returned unchanged.
    int[] d=BDJPlaneControlHelper.getOriginalPlaneSize(1);
    Dimension planesize=new Dimension(d[0],d[1]);
    if(planesize.equals(new Dimension(0,0))){
      BDJTrace.error("why Graphics plane's size = (0,0)");
      return m_currentGraphicsConfiguration;
    }
    HGraphicsConfigTemplate t = m_currentGraphicsConfiguration.getConfigTemplate();
    // Requiring the plane's resolution while not caring about aspect ratio makes the choice rest
    // on resolution alone.
    t.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, planesize, HScreenConfigTemplate.REQUIRED);
    t.setPreference(HScreenConfigTemplate.PIXEL_ASPECT_RATIO, null, HScreenConfigTemplate.DONT_CARE);
    HGraphicsConfiguration rt=getBestConfiguration(t);
    if(null != rt){
      t=rt.getConfigTemplate();
    }
    // The existing object is updated rather than replaced, so callers already holding it see the
    // new settings.
    m_currentGraphicsConfiguration.setHScreenConfiguration(t);
    return m_currentGraphicsConfiguration;
  }

  public boolean setGraphicsConfiguration(HGraphicsConfiguration config) throws SecurityException,
      HPermissionDeniedException, HConfigurationException {
    return setGraphicsConfiguration(config,false);
  }

  public boolean setGraphicsConfiguration(HGraphicsConfiguration config,boolean privilegemode) throws SecurityException,
      HPermissionDeniedException, HConfigurationException {
    // Without privilege mode, the caller's context must be the reserver, or
    // HPermissionDeniedException is thrown before the argument is even checked.
    MainXletContext context = MainXletContext.getCurrentContext();
    if(false==privilegemode){
      if (getReserver() != context) {
        throw new HPermissionDeniedException("Video Configuration can't be set");
      }
    }
    
    if (null == config) {
      throw new NullPointerException("null configuration");
    }
    checkCurrentVideo(config);

    Dimension size = config.getPixelResolution();
    Dimension ratio = config.getScreenAspectRatio();
    
    HVideoConfiguration vc = HScreen.getDefaultHScreen().getDefaultHVideoDevice().getCurrentConfiguration();
    if(null!=vc && vc.getKeepResolution()){
      setScreenSizeAndRatio( size.width, size.height, ratio.width, ratio.height);
    }else{
      setScreenSizeAndRatio(size.width, size.height,  ratio.width, ratio.height);  
    }
    
    
    // The configuration's normalized screen area becomes the plane-1 video transformation: width
    // and height become the scale factors, and x and y become the position.
    HScreenRectangle sr = config.getScreenArea();
    VideoTransformation vt=new VideoTransformation(null, sr.width, sr.height, new HScreenPoint(sr.x, sr.y));
    
    BDJPlaneControlHelper.setVideoTransformation(vt,1);

    // Listeners hear only about a different object; passing the current configuration again
    // reapplies size and position without an event.
    if (m_currentGraphicsConfiguration != config) {
      m_currentGraphicsConfiguration = config;
      notifyScreenConfigurationListeners(new HScreenConfigurationEvent(this));
    }

    return true;
  }
  

  private HGraphicsConfiguration m_currentGraphicsConfiguration;
  private static HGraphicsConfiguration[] m_configurations;
}
