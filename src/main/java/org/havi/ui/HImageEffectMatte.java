/*
 * Holds an animated image matte: a sequence of frame images, one offset per frame, and the
 * animation settings of position, repeat count, delay and play mode. The setters validate or clamp
 * their input. start and stop only flip a flag, and nothing here advances the position over time.
 */
package org.havi.ui;

import java.awt.Image;
import java.awt.Point;

public class HImageEffectMatte implements HMatte , HAnimateEffect {

  public HImageEffectMatte() {
  }

  
  public HImageEffectMatte(Image[] data) {
    this();
    setMatteData(data);
  }

  
  /**
   * Null clears both frames and offsets, and an empty array is rejected. Otherwise the array
   * reference is kept and every offset resets to (0, 0), so earlier offsets are lost.
   */
  public void setMatteData(Image[] aData) {
    if (aData == null) {
      m_matteData = null;
      m_offsets = null;
      return;
    } 
    else {
      if (aData.length == 0) {
        throw new IllegalArgumentException("data");
      }
    } 
    m_matteData = aData;
    m_offsets = new Point[m_matteData.length];
    for (int i = 0; i < m_matteData.length; i++) {
      m_offsets[i] = new Point(0, 0);
    }
  }

  
  public Image[] getMatteData() {
    return m_matteData;
  }
  
  public void setOffset(Point aPoint, int index) {
    if (aPoint == null) {
      throw new NullPointerException("Point p is null");
    }
    // An offset can be set only while frames exist, and only for an index inside the frame array.
    if((m_matteData != null) && (index >= 0) && (index < m_matteData.length)){
      m_offsets[index]=aPoint;
    } else {
      throw new IndexOutOfBoundsException("setOffset() called with invalid index");
    }
  }

  public Point getOffset(int index) {
    if(index >= 0 && index < m_matteData.length){
      return m_offsets[index];
    } else {
      throw new IndexOutOfBoundsException("setOffset() called with invalid index");
    }
  }

  public void start() {
    m_isAnimated=true;
  }

  public void stop() {
    m_isAnimated=false;
  }

  public boolean isAnimated() {
    return m_isAnimated;
  }

  /**
   * Ignored when there are no frames; otherwise the value is clamped, so with 5 frames 9 becomes 4
   * and -3 becomes 0.
   */
  public void setPosition(int newPosition) {
    if(m_matteData==null){
      return;
    }
    if (newPosition < 0) {
      newPosition = 0;
    }
    if (newPosition >= m_matteData.length) {
      newPosition = m_matteData.length - 1;
    }
    m_position=newPosition;
  }

  public int getPosition() {
    return m_position;
  }

  public void setRepeatCount(int newRepeatCount) {
    // Zero and negative values other than REPEAT_INFINITE are rejected; the field starts at -1.
    if ((newRepeatCount > 0) || (newRepeatCount == HAnimateEffect.REPEAT_INFINITE)) {
      m_repeatCount=newRepeatCount;
    } else {
      throw new IllegalArgumentException();
    }
  }

  public int getRepeatCount() {
    return m_repeatCount;
  }

  public void setDelay(int millis) {
    // Delays below 1 are raised to 1 millisecond rather than rejected.
    if (millis < 1) {
      millis = 1;
    }
    m_delay=millis;
  }

  public int getDelay() {
    return m_delay;
  }

  public void setPlayMode(int newMode) {
    if((newMode==(HAnimateEffect.PLAY_ALTERNATING)) ||
       (newMode==(HAnimateEffect.PLAY_REPEATING)) )
    { 
      m_mode=newMode;
   } else {
     throw new IllegalArgumentException("unsupported mode");
   }
  }

  public int getPlayMode() {
    return m_mode;
  }
  
  private Image[] m_matteData=null;
  private Point[] m_offsets=null;
  private boolean m_isAnimated=false;
  private int m_position=0;
  private int m_repeatCount=-1;
  private int m_delay=1;
  private int m_mode=HAnimateEffect.PLAY_ALTERNATING;
}
