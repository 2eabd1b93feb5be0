package org.havi.ui;

/**
 * A matte holding a single float value with no range check.
 */
public class HFlatMatte implements HMatte {

    private float m_data;

    /**
     * create a new HFlatMatte instance with factory default matte.
     */
    public HFlatMatte() {
        // The default value is 1.0.
        this.setMatteData((float) 1.0);
    }

    /**
     * create a new HFlatMatte instance and set the specified data.
     * 
     * @param newData
     *          the new matte
     */
    public HFlatMatte(float newData) {
        // and, set the data specified by constructor.
        setMatteData(newData);
    }

    /**
     * set the matte.
     * 
     * @param newData
     *          new matte
     */
    public void setMatteData(float newData) {
        // save the matte for this matte
        m_data = newData;
    }

    /**
     * get the matte.
     * 
     * @return the matte
     */
    public float getMatteData() {
        return m_data;
    }

}
