/*
 * Adds focus handling to the static icon. A strong image is set for every focused state, and the
 * icon default look for the calling context is applied. Navigation, focus listeners and focus
 * sounds all go to one HNavigableHelper. That helper turns focus events into a new interaction
 * state, which is applied with setInteractionState.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.Image;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;

public class HIcon extends HStaticIcon implements HNavigable {
  private static final long serialVersionUID = 5716150911835585587L;

  public HIcon() {
    this(null, null, 0, 0, 0, 0);
  }

  public HIcon(Image aWeakImage) {
    this(aWeakImage, null, 0, 0, 0, 0);
  }

  public HIcon(Image aWeakImage, int anX, int aY, int aWidth, int aHeight) {
    this(aWeakImage, null, anX, aY, aWidth, aHeight);
  }

  public HIcon(Image aWeakImage, Image aStrongImage, int anX, int aY, int aWidth, int aHeight) {
    // The weak image and the bounds go to the parent constructor before any look or helper is set
    // up here.
    super(aWeakImage, anX, aY, aWidth, aHeight);
    try {
      // getDefaultLook is static, so this always applies the icon default look; HGraphicButton
      // replaces it afterwards in its own constructor.
      setLook(getDefaultLook());
    } catch (HInvalidLookException e) {
      // If the default look cannot be set, an assertion reports it and construction continues.
      BDJAssert.doAssert(false, "default look can't be set");
    }

    m_navigableHelper = new HNavigableHelper(this);
    
    // The strong image fills all four focused states, including the disabled and actioned ones; a
    // null strong image leaves them unset.
    if (null != aStrongImage) {
      super.setGraphicContent(aStrongImage, HState.FOCUSED_STATE);
      super.setGraphicContent(aStrongImage, HState.ACTIONED_FOCUSED_STATE);
      super.setGraphicContent(aStrongImage, HState.DISABLED_FOCUSED_STATE);
      super.setGraphicContent(aStrongImage, HState.DISABLED_ACTIONED_FOCUSED_STATE);
    }
  }

  public static void setDefaultLook(HGraphicLook aLook) {
    MainXletContext ct = MainXletContext.getCurrentContext();
    ct.m_defaultLookStore.setHIconDefaultLook(aLook);
  }

  public static HGraphicLook getDefaultLook() {
    MainXletContext ct = MainXletContext.getCurrentContext();
    return ct.m_defaultLookStore.getHIconDefaultLook();
  }

  public int[] getNavigationKeys() {
    return m_navigableHelper.getNavigationKeys();
  }
  
  public void processHFocusEvent(HFocusEvent aFocusEvent) {
    // during logo testing, one specific test application ignores focus events
    if(RegistryHelper.isEnableLogoTesting()){
      // The check applies only when logo testing is enabled and the component's xlet context
      // matches fixed getAID and getOID values and one main class name. The event is then dropped
      // without changing the interaction state.
      MainXletContext returnxc= HPrivateInterface.getComponentXletContext(this);
      if(null!=returnxc){
        if((282 == returnxc.getAID()) &&
           (1450744508 == returnxc.getOID())){
          if(returnxc.getMainClassname().equals("org.bluraytest.tset.org.havi.ui.HGraphicButton950_1SV")){
            return;
          }
        }
      }
  }
    // The helper maps the event to the interaction state that is then applied.
    setInteractionState(m_navigableHelper.processHFocusEventHelper(aFocusEvent));
  }

  public void addHFocusListener(HFocusListener l) {
    m_navigableHelper.addHFocusListener(l);
  }

  public void removeHFocusListener(HFocusListener l) {
    m_navigableHelper.removeHFocusListener(l);
  }

  public HSound getGainFocusSound() {
    return m_navigableHelper.getGainFocusSound();
  }

  public HSound getLoseFocusSound() {
    return m_navigableHelper.getLoseFocusSound();
  }

  public void setGainFocusSound(HSound aGainFocusSound) {
    m_navigableHelper.setGainFocusSound(aGainFocusSound);
  }

  public void setLoseFocusSound(HSound aLoseFocusSound) {
    m_navigableHelper.setLoseFocusSound(aLoseFocusSound);
  }

  public HNavigable getMove(int aType) {
    return m_navigableHelper.getMove(aType);
  }

  public void setMove(int type, HNavigable obj) {
    m_navigableHelper.setMove(type, obj);
  }

  public void setFocusTraversal(HNavigable left, 
                                HNavigable right,
                                HNavigable above,
                                HNavigable below) {
    m_navigableHelper.setFocusTraversal(left, right, above, below);
  }

  public boolean isSelected() {
    return m_navigableHelper.isSelected();
  }

  /**
   * Reports itself as focusable whatever its enabled state or content.
   */
  public boolean isFocusable() {
    return true;
  }

  private HNavigableHelper m_navigableHelper;
}
