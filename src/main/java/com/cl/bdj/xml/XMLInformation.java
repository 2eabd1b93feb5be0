/*
 * Plain holder, all public fields, for permission settings and credential details. It has
 * capability flags; grantor, expiry, signature and certificate-chain strings for both the
 * persistent-file and the binding-unit-area credentials; and lists of CA system entries, phone
 * numbers, persistent files and binding-unit-area credentials. Title selection and tuning default
 * to allowed; the other flags start false and the strings null.
 */
package com.cl.bdj.xml;

import java.security.PermissionCollection;
import java.util.LinkedList;
import java.util.List;

public class XMLInformation {
	/**
	 * Nine flags, all false at construction.
	 */
	public boolean[] m_abRequestFileBoolValue = new boolean[9];
	public boolean m_bCanAccessFile         	= false;
	public boolean m_bCanReadPreference     	= false;
	public boolean m_bCanWritePreference    	= false;
	public boolean m_bCanSelectTitle 	    	= true;
	public boolean m_bCanTuning          			= true;
	public boolean m_bCanControlAppLifeCycle 	= false; 
	public boolean m_bCanUseVFS           		= false;
	public boolean m_bCanDripFeed				= false;
	public boolean m_bBindingUnitArea 		   	= false;
	public String  m_szPersistentFileGrantorIdentifier    = null;
	public String  m_szPersistentFileExpirationDate     = null;
	public String  m_szPersistentFileSignature      = null;
	public String  m_szPersistentFileCertChain      = null;
	public String  m_szBindingUnitAreaGrantorIdentifier = null;
	public String  m_szBindingUnitAreaExpirationDate = null;
	public String  m_szBindingUnitAreaSignature     = null;
	public String  m_szBindingUnitAreaCertChain     = null;
	public boolean m_bHasDefaultISP                 = false;
	public List    m_CaSystemId                     = new LinkedList();
	public List    m_PhoneNumber                   = new LinkedList();
	/**
	 * Starts null, unlike the lists, which start empty.
	 */
	public PermissionCollection    m_networkPermission                = null;
	public List m_PersistenceFile = new LinkedList();   //持久存储文件
	public List m_BindingUnitAreaCredential = new LinkedList(); // 绑定单元区域(BUDA)凭证
}
