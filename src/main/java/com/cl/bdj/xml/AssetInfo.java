/*
 * Plain record of one Asset or ProgressiveAsset element, filled in by BDJXMLHandler.startElement.
 */
package com.cl.bdj.xml;

public final class AssetInfo {
	public  String m_VPFilename = null;
	public  String m_BUDAFile = null;
	public  String m_DigestAlgorithm = null;
	public  String m_DigestValue = null;
	
	// credentialID属性去掉前两个字符后的数值
	public  int m_CredentialID  = -1;
}
