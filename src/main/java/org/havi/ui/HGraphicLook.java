/*
 * Renders a visible's graphic content for an interaction state, falling back through related
 * states when that state has no image. It places the image inside the insets according to the
 * visible's alignment. renderVisible walks the nextState table and calls drawImage for each state
 * it tries. drawImage is static, so other looks can reuse the same placement.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

public class HGraphicLook extends HDefaultLookHelper implements HExtendedLook {
  // fallback state to try when the current state has no content; -1 ends the chain
  static final int nextState[] = { -1, HState.NORMAL_STATE, HState.FOCUSED_STATE, HState.FOCUSED_STATE,
      HState.NORMAL_STATE, HState.DISABLED_STATE, HState.ACTIONED_STATE, HState.DISABLED_STATE };

  /**
   * The table is indexed by state minus NORMAL_STATE, so the states must be consecutive from
   * NORMAL_STATE. The entry at offset 0, NORMAL_STATE itself, is -1, so the walk stops once the
   * normal state has been tried without an image.
   */
  public void renderVisible(Graphics aGraphics, HVisible aVisible, int someState) {
    Image aWeakImage;

    int currentState = someState;
    do {
      aWeakImage = aVisible.getGraphicContent(currentState);

      Insets insets = this.getInsets(aVisible);

      // drawImage returns false at once for a null image, so only the first state that has content
      // is drawn, and that also ends the loop.
      HGraphicLook.drawImage(aGraphics, aWeakImage, aVisible, insets);

      currentState = nextState[currentState - HState.NORMAL_STATE];

    } while ((aWeakImage == null) && (currentState != -1));
  }

  public static boolean drawImage(Graphics aGraphics, Image anImage, HVisible aVisible, Insets anInsets) {
    if (anImage == null) {
      return false;
    }


    // Missing insets are treated as zero on every side.
    if (anInsets == null) {
      anInsets = new Insets(0, 0, 0, 0);
    }

    int horizontalAlignment = aVisible.getHorizontalAlignment();
    int verticalAlignment = aVisible.getVerticalAlignment();
    int visibleWidth = aVisible.getWidth() - anInsets.left - anInsets.right;
    int visibleHeight = aVisible.getHeight() - anInsets.top - anInsets.bottom;

    int imageWidth = anImage.getWidth(aVisible);
    int imageHeight = anImage.getHeight(aVisible);

    int destX = anInsets.left;
    int destY = anInsets.top;

    // Centre example: width 200, insets of 10 on each side and an image 60 wide give visibleWidth
    // 180 and destX 10 + 90 - 30 = 70. JUSTIFY is placed the same way as centre.
    if ((horizontalAlignment == HVisible.HALIGN_CENTER)||(horizontalAlignment == HVisible.HALIGN_JUSTIFY)) {
      destX += (visibleWidth / 2) - (imageWidth / 2);
    } else if (horizontalAlignment == HVisible.HALIGN_LEFT) {
      destX += 0;
    } else if (horizontalAlignment == HVisible.HALIGN_RIGHT) {
      // Right alignment with the same numbers gives 10 + 180 - 60 = 130. An image wider than the
      // area starts left of the inset.
      destX += (visibleWidth - imageWidth);
    }

    if ((verticalAlignment == HVisible.VALIGN_CENTER)||(verticalAlignment == HVisible.VALIGN_JUSTIFY)) {
      destY += (visibleHeight / 2) - (imageHeight / 2);
    } else if (verticalAlignment == HVisible.VALIGN_TOP) {
      destY += 0;
    } else if (verticalAlignment == HVisible.VALIGN_BOTTOM) {
      destY += (visibleHeight - imageHeight);
    }

    // Passing the visible as the image observer lets AWT call it back while the image is still
    // loading. The result reports whether the image was completely drawn.
    return aGraphics.drawImage(anImage, destX, destY, aVisible);
  }
}
