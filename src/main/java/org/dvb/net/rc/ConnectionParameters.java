/*
 * Holder for a connection target, user name, password and optional DNS server list; both
 * constructors store the values exactly as given, with no checks.
 */
package org.dvb.net.rc;

import java.net.InetAddress;

public class ConnectionParameters {

    private String m_strTarget;
    private String m_strUserName;
    private String m_strPassWord;
    private InetAddress[] m_dns;

    public ConnectionParameters(String target, String username, String password) {

	m_strTarget =target;
	m_strUserName =username;
	m_strPassWord =password;
	// The three-argument form leaves the DNS list null, so getDNSServer returns null for such
	// instances.
	m_dns =null;
    }
    
    public ConnectionParameters(String target, String username, String password ,InetAddress[] dns) {

	m_strTarget =target;
	m_strUserName =username;
	m_strPassWord =password;
	m_dns =dns;
    }

    public String getTarget() {
	return m_strTarget;
    }

    public String getUsername() {
	return m_strUserName;
    }

    public String getPassword() {

	return m_strPassWord;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public InetAddress[] getDNSServer() {
	return m_dns;
    }
}
