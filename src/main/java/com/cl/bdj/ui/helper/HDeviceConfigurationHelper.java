/*
 * Switches an HScreen's default graphics, background and video devices to a requested resolution
 * and pixel aspect ratio. getPixelAspectRatio turns the resolution and display aspect ratio into a
 * pixel ratio. Each device setter reads the device's current configuration template, sets
 * resolution and pixel ratio preferences on it, asks the device for its best matching
 * configuration and applies it. setAllHDeviceConfiguration runs the three setters in the order
 * graphics, background, video.
 */
package com.cl.bdj.ui.helper;

import java.awt.Dimension;

import org.havi.ui.HBackgroundConfigTemplate;
import org.havi.ui.HBackgroundConfiguration;
import org.havi.ui.HBackgroundDevice;
import org.havi.ui.HConfigurationException;
import org.havi.ui.HGraphicsConfigTemplate;
import org.havi.ui.HGraphicsConfiguration;
import org.havi.ui.HGraphicsDevice;
import org.havi.ui.HPermissionDeniedException;
import org.havi.ui.HScreen;
import org.havi.ui.HVideoConfigTemplate;
import org.havi.ui.HVideoConfiguration;
import org.havi.ui.HVideoDevice;

public class HDeviceConfigurationHelper {

  /**
   * @param format
   *          Horizontal resolution.
   * @param height
   *          Vertical resolution.
   * @param ratioWidth
   *          Width part of the display aspect ratio; 4:3 selects the 4:3
   *          table, anything else the 16:9 table.
   * @param ratioHeight
   *          Height part of the display aspect ratio.
   */

  public static Dimension getPixelAspectRatio(int format, int height,
      int ratioWidth, int ratioHeight) {
    // Each row holds width, height, and the pixel ratio numerator and denominator. The 4:3 table
    // is chosen only for exactly 4 and 3; every other ratio uses the 16:9 table.
    int ar4_3[][] = { { 720, 480, 11, 10 }, { 720, 576, 1150, 1053 },
        { 960, 540, 1, 1 }, { 1280, 720, 1, 1 }, { 1920, 1080, 1, 1 } };
    int ar16_9[][] = { { 720, 480, 120, 99 }, { 720, 576, 4600, 3159 },
        { 960, 540, 1, 1 }, { 1280, 720, 1, 1 }, { 1920, 1080, 1, 1 } };
    int aspectRatio[][] = ar16_9;
    if (ratioWidth == 4 && ratioHeight == 3) {
      aspectRatio = ar4_3;
    }
    Dimension pixelAspectRatio = new Dimension(1, 1);
    // The loop does not stop on a match, so the last matching row wins. A resolution in neither
    // table, such as 1024x768, keeps the 1:1 default. Example: 720x480 gives 11x10 with 4:3 and
    // 120x99 with 16:9.
    for (int i = 0; i < aspectRatio.length; i++) {
      if (format != aspectRatio[i][0] || height != aspectRatio[i][1])
        continue;
      pixelAspectRatio = new Dimension(aspectRatio[i][2], aspectRatio[i][3]);
    }
    return pixelAspectRatio;
  }

  public static void setHGraphicsDeviceConfiguration(HScreen screen, int width,
      int height, int ratioWidth, int ratioHeight) throws SecurityException,
      HPermissionDeniedException, HConfigurationException {
    HGraphicsDevice graphicsDevice = screen.getDefaultHGraphicsDevice();
    HGraphicsConfigTemplate config = graphicsDevice
        .getCurrentConfiguration().getConfigTemplate();

    // Both preferences use priority value 1 and are written onto the template taken from the
    // current configuration, so any other preferences in it stay as they were.
    config.setPreference(HGraphicsConfigTemplate.PIXEL_RESOLUTION, new Dimension(width, height), 1);
    config.setPreference(HGraphicsConfigTemplate.PIXEL_ASPECT_RATIO,
        getPixelAspectRatio(width, height, ratioWidth, ratioHeight), 1);

    // When no configuration matches, the null result is skipped and the graphics device keeps its
    // current configuration, with no exception raised.
    HGraphicsConfiguration gConfg = graphicsDevice.getBestConfiguration(config);
    try {
      if (null != gConfg)
        graphicsDevice.setGraphicsConfiguration(gConfg, true);
    } catch (SecurityException e) {
      // Each failure is rethrown as a new exception of the same type, with the method name
      // prefixed to the message; only the message text carries over from the caught exception.
      throw new SecurityException(
          "[setHGraphicsDeviceConfiguration()] " + e.getMessage());
    } catch (HPermissionDeniedException e) {
      throw new HPermissionDeniedException(
          "[setHGraphicsDeviceConfiguration()] " + e.getMessage());
    } catch (HConfigurationException e) {
      throw new HConfigurationException(
          "[setHGraphicsDeviceConfiguration()] " + e.getMessage());
    }
  }

  public static void setHBackgroundDeviceConfiguration(HScreen screen,
      int width, int height, int ratioWidth, int ratioHeight)
          throws SecurityException, HPermissionDeniedException,
          HConfigurationException {
    // Follows the graphics setter step for step, this time on the default background device.
    HBackgroundDevice bacItem = screen.getDefaultHBackgroundDevice();
    HBackgroundConfigTemplate config = bacItem
        .getCurrentConfiguration().getConfigTemplate();

    config.setPreference(HBackgroundConfigTemplate.PIXEL_RESOLUTION, new Dimension(width, height), 1);
    config.setPreference(HBackgroundConfigTemplate.PIXEL_ASPECT_RATIO,
        getPixelAspectRatio(width, height, ratioWidth, ratioHeight), 1);

    // As with graphics, a null best configuration leaves the background device unchanged.
    HBackgroundConfiguration bacConfig = bacItem.getBestConfiguration(config);
    try {
      if (null != bacConfig)
        bacItem.setBackgroundConfiguration(bacConfig, true);
    } catch (SecurityException e) {
      throw new SecurityException(
          "[setHBackgroundDeviceConfiguration()] " + e.getMessage());
    } catch (HPermissionDeniedException e) {
      throw new HPermissionDeniedException(
          "[setHBackgroundDeviceConfiguration()] " + e.getMessage());
    } catch (HConfigurationException e) {
      throw new HConfigurationException(
          "[setHBackgroundDeviceConfiguration()] " + e.getMessage());
    }
  }

  public static void setHVideoDeviceConfiguration(HScreen screen, int width,
      int height, int ratioWidth, int ratioHeight) throws SecurityException,
      HPermissionDeniedException, HConfigurationException {
    HVideoDevice videoDevice = screen.getDefaultHVideoDevice();
    HVideoConfigTemplate config = videoDevice
        .getCurrentConfiguration().getConfigTemplate();

    config.setPreference(HVideoConfigTemplate.PIXEL_RESOLUTION,
        new Dimension(width, height), 1);
    config.setPreference(HVideoConfigTemplate.PIXEL_ASPECT_RATIO,
        getPixelAspectRatio(width, height, ratioWidth, ratioHeight), 1);

    // A null result leaves the video device unchanged.
    HVideoConfiguration videoConfig = videoDevice.getBestConfiguration(config);
    try {
      if (null != videoConfig)
        videoDevice.setVideoConfiguration(videoConfig, true);
    } catch (SecurityException e) {
      throw new SecurityException(
          "[setHVideoDeviceConfiguration()] " + e.getMessage());
    } catch (HPermissionDeniedException e) {
      throw new HPermissionDeniedException(
          "[setHVideoDeviceConfiguration()] " + e.getMessage());
    } catch (HConfigurationException e) {
      throw new HConfigurationException(
          "[setHVideoDeviceConfiguration()] " + e.getMessage());
    }
  }

  public static void setAllHDeviceConfiguration(HScreen screen, int width,
      int height, int ratioWidth, int ratioHeight) throws SecurityException,
      HPermissionDeniedException, HConfigurationException {
    // The nested finally blocks make the background and video setters run even when an earlier
    // setter throws. If more than one throws, the exception from the later step replaces the
    // earlier one, so the caller sees only the last failure.
    try {
      setHGraphicsDeviceConfiguration(screen, width, height, ratioWidth,
          ratioHeight);
    } finally {
      try {
        setHBackgroundDeviceConfiguration(screen, width, height, ratioWidth,
            ratioHeight);
      } finally {
        setHVideoDeviceConfiguration(screen, width, height, ratioWidth,
            ratioHeight);
      }
    }
  }
}
