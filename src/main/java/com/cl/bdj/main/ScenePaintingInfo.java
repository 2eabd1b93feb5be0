package com.cl.bdj.main;

import java.awt.Component;

/**
 * Painting state of a scene.
 */
class ScenePaintingInfo {
    // data members
    /** host component */
    public Component comp;

    public boolean isShowed; // whether the scene painting

    /**
     * x and y give where the scene is painted; width and height give its size.
     */
    public int x; // location of painting the scene

    public int y;

    public int width; // size of scene

    public int height;
}
