/*
 * Holds the label and optional icon for one list entry.
 */
package org.havi.ui;

import java.awt.Image;

public class HListElement {
  public HListElement(String label) {
    m_label = label;
  }
  
  public HListElement(Image icon, String label) {
    m_icon = icon;
    m_label = label;
  }
  
  public String getLabel() {
    return m_label;
  }
  
  public Image getIcon() {
    return m_icon;
  }
  
  public void setLabel(String aLabel) {
    m_label=aLabel;
  }
  
  public void setIcon(Image anIcon) {
    // A null icon is ignored, so once an icon is set this method cannot clear it, while setLabel
    // accepts null.
    if (anIcon == null){
      return;
    }
    m_icon=anIcon;
  }
  
  private Image m_icon = null;
  private String m_label = null;
}
