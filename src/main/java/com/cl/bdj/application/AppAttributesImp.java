/*
 * Answers the AppAttributes questions for one application of the title. It keeps only the
 * organisation and application ids and asks AppsDatabaseHelper again on each call, so binding,
 * startability, base directory and class path extension follow the player's table as it is at that
 * moment.
 */
package com.cl.bdj.application;

import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.util.StringUtil;

import org.dvb.application.AppAttributes;
import org.dvb.application.AppIcon;
import org.dvb.application.AppID;

/**
 * The attributes of an application of the current title, read from the player's application
 * table when asked.
 */
public class AppAttributesImp implements AppAttributes {
    /**
     * The type of every application here: a DVB-J (BD-J) application.
     */
    private static final int DVB_J_APPLICATION = 1;

    private final int m_oid;
    private final int m_aid;

    public AppAttributesImp(int oid, int aid) {
        m_oid = oid;
        m_aid = aid;
    }

    public AppID getIdentifier() {
        return new AppID(m_oid, m_aid);
    }

    public int getType() {
        return DVB_J_APPLICATION;
    }

    /**
     * True for a title-bound application.
     */
    public boolean getIsServiceBound() {
        // Bit 0 of the binding is set for a title-unbound application, as BDJAppProxy also reads
        // it. For example, binding 2 (disc-unbound but title-bound) gives 2 & 1 = 0, so the result
        // is true.
        return 0 == (AppsDatabaseHelper.getAppBinding(m_oid, m_aid) & 1);
    }

    public boolean isStartable() {
        // True whenever the table lists the application, whether or not it is running now.
        return AppsDatabaseHelper.hasApp(m_oid, m_aid);
    }

    /**
     * The applications have no icons.
     */
    public AppIcon getAppIcon() {
        return null;
    }

    /**
     * "dvb.j.location.base" gives the base directory (String), "dvb.j.location.cpath.extension"
     * the class path extension (String[]); anything else null.
     */
    public Object getProperty(String index) {
        if ("dvb.j.location.base".equals(index)) {
            return AppsDatabaseHelper.getAppBaseDirectory(m_oid, m_aid);
        }
        if ("dvb.j.location.cpath.extension".equals(index)) {
            // The table holds the extension as one ';'-separated string; it is split here into the
            // String[] this property promises.
            return StringUtil.split(AppsDatabaseHelper.getAppClasspathExt(m_oid, m_aid), ';');
        }
        return null;
    }

    public String toString() {
        return "AppAttributesImp( " + getIdentifier() + " )";
    }
}
