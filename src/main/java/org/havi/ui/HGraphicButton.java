/*
 * Builds an actionable image button on top of the focusable icon. The images passed in fill the
 * per-state content, and the button default look for the calling xlet context is applied.
 * Listener, command and sound calls all go to one HActionableHelper, which also handles action
 * events. That helper changes the button's interaction state back through
 * privateSetInteractionState.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HActionableHelper;
import com.cl.bdj.ui.helper.HActionablePrivateInterface;
import com.cl.bdj.util.BDJAssert;

import java.awt.Image;

import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

public class HGraphicButton extends HIcon implements HActionable, HActionablePrivateInterface {

  private static final long serialVersionUID = -2409412432312147700L;

  public HGraphicButton() {
    this(null, null, null, 0, 0, 0, 0);
  }

  public HGraphicButton(Image aWeakImage, int anX, int aY, int aWidth, int aHeight) {
    this(aWeakImage, null, null, anX, aY, aWidth, aHeight);
  }

  public HGraphicButton(Image aWeakImage, Image aStrongImage, Image aWeakImageWhenEnabled, int anX, int aY, int aWidth,
      int aHeight) {
    // HIcon places the weak image and sets the strong image for the focused states, then applies
    // the icon default look, which the next step replaces with the button default look.
    super(aWeakImage, aStrongImage, anX, aY, aWidth, aHeight);
    try {
      setLook(getDefaultLook());
    } catch (HInvalidLookException e) {
      BDJAssert.doAssert(false, "default look can't be set");
    }

    // The third image only fills the two actioned states; when it is null, those states keep
    // whatever the parent constructors set.
    if (null != aWeakImageWhenEnabled) {
      super.setGraphicContent(aWeakImageWhenEnabled, HState.ACTIONED_STATE);
      super.setGraphicContent(aWeakImageWhenEnabled, HState.ACTIONED_FOCUSED_STATE);
    }
    // Every delegating method below goes through this helper, so it must be assigned before the
    // button is used.
    m_actionHelper = new HActionableHelper(this);
  }

  public HGraphicButton(Image aWeakImage) {
    this(aWeakImage, null, null, 0, 0, 0, 0);
  }

  public HGraphicButton(Image aWeakImage, Image aStrongImage, Image aWeakImageWhenEnabled) {
    this(aWeakImage, aStrongImage, aWeakImageWhenEnabled, 0, 0, 0, 0);
  }

  /**
   * The default look is kept per xlet context and read in the constructor, so a change affects
   * buttons constructed afterwards in that context.
   */
  public static void setDefaultLook(HGraphicLook aLook) {
    MainXletContext ct = MainXletContext.getCurrentContext();
    ct.m_defaultLookStore.setHGraphicButtonDefaultLook(aLook);
  }

  public static HGraphicLook getDefaultLook() {
    MainXletContext ct = MainXletContext.getCurrentContext();
    return ct.m_defaultLookStore.getHGraphicButtonDefaultLook();
  }

  public void addHActionListener(HActionListener aListener) {
    m_actionHelper.addHActionListener(aListener);
  }

  public void removeHActionListener(HActionListener aListener) {
    m_actionHelper.removeHActionListener(aListener);
  }

  public void setActionCommand(String aCommand) {
    m_actionHelper.setActionCommand(aCommand);
  }

  public void setActionSound(HSound aSound) {
    m_actionHelper.setActionSound(aSound);
  }

  public HSound getActionSound() {
    return m_actionHelper.getActionSound();
  }

  /**
   * A disabled button drops action events without notifying listeners or changing state; otherwise
   * the helper handles the event and is passed this button.
   */
  public void processHActionEvent(HActionEvent aHActionEvent) {
    if (!isEnabled()) {
      return;
    }
    m_actionHelper.processHActionEvent(aHActionEvent, this);
  }

  public String getActionCommand() {
    return m_actionHelper.getActionCommand();
  }

  /**
   * Lets the helper apply the protected setInteractionState from outside the class hierarchy.
   */
  public void privateSetInteractionState(int aState) {
    setInteractionState(aState);
  }

  HActionableHelper m_actionHelper;
}
