/*
 * Parses a manifest or permission-request XML file with SAX and collects its assets and
 * credentials into lists, which the caller reads back through the getters. The root element,
 * recognised in parseMetaInfo, picks the mode (BUMF or PRF) and supplies the namespace and the
 * org, app and disc IDs. No other element is looked at until a namespace attribute has been seen.
 * After that, startElement creates a fresh AssetInfo or CredentialInfo whenever a tag name ends in
 * asset or credential and fills it from attributes; characters buffers element text; endElement
 * stores that text or files the finished object into the list for its kind. Lists and fields are
 * never cleared, so parsing a second file with the same handler adds to the first file's results.
 */
package com.cl.bdj.xml;

import com.cl.bdj.util.BDJTrace;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class BDJXMLHandler extends DefaultHandler {
    /**
     * Modes chosen by the root element; the constructor value is only a default until
     * parseMetaInfo sees a known root.
     */
    private static final int BUMF = 0;
    private static final int PRF  = 1;
    private int m_Type = BUMF;

    private String m_Root;
    private String m_NameSpace = null;
    private String m_OrgID = null;
    private String m_DiscID = null;
    private String m_AppID = null;

    /**
     * Text of the element being read; startElement resets it, so it holds only text that arrived
     * since the latest start tag.
     */
    private String m_CurrentText = "";

    private ArrayList m_AssetInfoList = new ArrayList();
    private ArrayList m_ProgressiveInfoList = new ArrayList();
    private ArrayList m_BUMFCredentialInfoList = new ArrayList();

    private boolean m_APDAPermission = true;
    private ArrayList m_APDACredentialInfoList = new ArrayList();
    /**
     * Set to true only by a PRF bd-bindingunitarea element; nothing sets it back to false.
     */
    private boolean m_BUDAPermission = false;
    private ArrayList m_BUDACredentialInfoList = new ArrayList();

    /**
     * The objects being filled; each is replaced at the next start tag whose name ends in asset or
     * credential and is not cleared after being filed, so later child tags still reach it.
     */
    private AssetInfo m_CurrentAsset = null;
    private CredentialInfo m_CurrentCredential = null;

    public BDJXMLHandler() {
        this(BUMF);
    }

    public BDJXMLHandler(int type) {
        m_Type = type;
    }

    /**
     * Parses the named file with this object as its own handler. Parse, configuration and I/O
     * failures are logged through BDJTrace and swallowed, leaving whatever was collected before
     * the failure. A NumberFormatException from an ID attribute is not caught here and reaches the
     * caller.
     */
    public void parseXMLFile(String file, boolean validating) {
        try {
            if (null == file) {
                BDJTrace.error("Input filename is null");
                return;
            }
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // 不解析外部通用实体
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            } catch (Exception e) {
                // 解析器不支持该特性时照常解析
            }
            try {
                // 不解析外部参数实体
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // 解析器不支持该特性时照常解析
            }
            try {
                // 非校验模式下不加载外部DTD
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception e) {
                // 解析器不支持该特性时照常解析
            }
            // With validating true, DTD errors go to DefaultHandler's error method, which ignores
            // them; only fatal errors stop the parse.
            factory.setValidating(validating);
            SAXParser saxParser = factory.newSAXParser();
            saxParser.parse(new File(file), this);
        } catch (SAXException e) {
            BDJTrace.error("Failed to parse XML file " + file + ": " + e.getMessage());
        } catch (ParserConfigurationException e) {
            BDJTrace.error("Failed to configure XML parser for " + file + ": " + e.getMessage());
        } catch (IOException e) {
            BDJTrace.error("Failed to read XML file " + file + ": " + e.getMessage());
        }
    }

    public String getRoot() {
        return m_Root;
    }

    public String getNameSpace() {
        return m_NameSpace;
    }

    public String getOrgID() {
        return m_OrgID;
    }

    public String getAppID() {
        return m_AppID;
    }

    public String getDiscID() {
        return m_DiscID;
    }

    /**
     * The getters return the handler's own lists, not copies, holding untyped AssetInfo or
     * CredentialInfo objects.
     */
    public ArrayList getAssetInfoList() {
        return m_AssetInfoList;
    }

    public ArrayList getProgressiveInfoList() {
        return m_ProgressiveInfoList;
    }

    public ArrayList getBUMFCredentialList() {
        return m_BUMFCredentialInfoList;
    }

    public boolean getAPDAPermission() {
        return m_APDAPermission;
    }

    public ArrayList getAPDACredentialList() {
        return m_APDACredentialInfoList;
    }

    public boolean getBUDAPermission() {
        return m_BUDAPermission;
    }

    public ArrayList getBUDACredentialList() {
        return m_BUDACredentialInfoList;
    }

    /**
     * Adds up the text since the last start tag, which SAX may hand over in several chunks.
     * endElement reads it for filename, signature and certchainfileid.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        m_CurrentText += new String(ch, start, length);
    }

    /**
     * Files finished objects by tag name; the null checks make closing tags that arrive before any
     * asset or credential start do nothing.
     */
    public void endElement(String namespace, String name, String qName) {
        switch (m_Type) {
            case BUMF:
                // Asset and ProgressiveAsset both fill m_CurrentAsset; the closing tag alone
                // decides which list receives it.
                if (null != m_CurrentAsset) {
                    if (qName.equalsIgnoreCase("Asset")) {
                        m_AssetInfoList.add(m_CurrentAsset);
                    } else if (qName.equalsIgnoreCase("ProgressiveAsset")) {
                        m_ProgressiveInfoList.add(m_CurrentAsset);
                    }
                }

                if (null != m_CurrentCredential) {
                    if (qName.equalsIgnoreCase("Credential")) {
                        m_BUMFCredentialInfoList.add(m_CurrentCredential);
                    }
                }

                break;
            case PRF:
                if (null != m_CurrentCredential) {
                    // The usage byte set here becomes the first byte of the data that
                    // CredentialInfo.verifySignature checks.
                    if (qName.equalsIgnoreCase("bd-bindingunitareacredential")== true) {
                        m_CurrentCredential.m_usage = 0x01;
                        m_BUDACredentialInfoList.add(m_CurrentCredential);
                    } else if (qName.equalsIgnoreCase("persistentfilecredential")) {
                        m_CurrentCredential.m_usage = 0x00;
                        m_APDACredentialInfoList.add(m_CurrentCredential);
                    } else if (qName.equalsIgnoreCase("filename")) {
                        // Filenames are appended in document order; verifySignature pairs entry i
                        // with entry i of the read and write lists filled in startElement.
                        m_CurrentCredential.m_FileList.add(m_CurrentText);
                    } else if (qName.equalsIgnoreCase("signature")) {
                        m_CurrentCredential.m_signature = m_CurrentText;
                    } else if (qName.equalsIgnoreCase("certchainfileid")) {
                        m_CurrentCredential.m_certchainfield = m_CurrentText;
                    }
                }

                break;
        }
    }

    /**
     * Recognises only the two prefixed root names, case-insensitively; any other element returns
     * with no effect.
     */
    private void parseMetaInfo(String name, Attributes attributes) {
        if (name.equalsIgnoreCase("n:permissionrequestfile")) {
            m_Type = PRF;
        } else if (name.equalsIgnoreCase("bumf:manifest")) {
            m_Type = BUMF;
        } else {
            return;
        }
        m_Root = name.toLowerCase();
        // Any attribute starting with xmlns: sets the namespace, and the last one wins; that
        // non-null namespace is what lets startElement get past this method. If the root has no
        // such attribute, every later element is routed here too and nothing is collected.
        for (int i = 0; i < attributes.getLength(); i++) {
            if (attributes.getQName(i).toLowerCase().startsWith("xmlns:")) {
                m_NameSpace = attributes.getValue(i);
            } else if (attributes.getQName(i).equalsIgnoreCase("orgid")) {
                m_OrgID = attributes.getValue(i);
            } else if (attributes.getQName(i).equalsIgnoreCase("appid")) {
                m_AppID = attributes.getValue(i);
            } else if (attributes.getQName(i).equalsIgnoreCase("discID")) {
                m_DiscID = attributes.getValue(i);
            }
        }
    }

    /**
     * Resets the text buffer, creates the object for a new asset or credential, then reads
     * attributes according to the mode.
     */
    public void startElement(String namespace, String name, String qName, Attributes attributes) {
        m_CurrentText = "";
        if (null == m_NameSpace) {
            parseMetaInfo(qName, attributes);
            return;
        }

        // Because this matches on the suffix, Asset, ProgressiveAsset, Credential,
        // persistentfilecredential and bd-bindingunitareacredential each start a new object, and
        // the previous one is dropped from this field.
        if (qName.toLowerCase().endsWith("credential")) {
            // create a new credential
            m_CurrentCredential = new CredentialInfo();
        } else if (qName.toLowerCase().endsWith("asset")) {
            // create a new asset
            m_CurrentAsset = new AssetInfo();
        }

        String value = null;
        switch (m_Type) {
            case BUMF:
                if (null != m_CurrentAsset) {
                    if (qName.equalsIgnoreCase("Asset") || qName.equalsIgnoreCase("ProgressiveAsset")) {
                        for (int i = 0; i < attributes.getLength(); i++) {
                            value = attributes.getQName(i);

                            if (value.equalsIgnoreCase("VPFilename")) {
                                m_CurrentAsset.m_VPFilename = attributes.getValue(i);
                            } else if (value.equalsIgnoreCase("credentialID")) {
                                String dm_CredID = attributes.getValue(i);
                                // Drops the first two characters and reads the rest as decimal, so
                                // "id42" gives 42; anything other than digits after those two
                                // characters throws.
                                m_CurrentAsset.m_CredentialID = Integer.parseInt(dm_CredID.substring(2));
                            } else if(value.equalsIgnoreCase("digestAlgorithm")) {
                                m_CurrentAsset.m_DigestAlgorithm = attributes.getValue(i);
                            } else if(value.equalsIgnoreCase("digestValue")) {
                                m_CurrentAsset.m_DigestValue = attributes.getValue(i);
                            }
                        }
                    } else if (qName.equalsIgnoreCase("BUDAFile")) {
                        // 取第一个属性的值
                        m_CurrentAsset.m_BUDAFile = attributes.getValue(0);
                    }
                }

                if (null != m_CurrentCredential) {
                    if (qName.equalsIgnoreCase("Credential")) {
                        for (int i = 0; i < attributes.getLength(); i++) {
                            value = attributes.getQName(i);
                            if (value.equalsIgnoreCase("ID")) {
                                String dm_CredID = attributes.getValue(i);
                                // Same two-character strip and decimal parse as the asset
                                // credentialID.
                                m_CurrentCredential.m_credentialID = Integer.parseInt(dm_CredID.substring(2));
                            } else if (value.equalsIgnoreCase("grantorHash")) {
                                m_CurrentCredential.setGrantorHash(attributes.getValue(i));
                            }
                        }
                    }
                }

                break;
            case PRF:
                if (qName.equalsIgnoreCase("bd-bindingunitarea")) {
                    value = attributes.getValue(0);
                    // A missing or empty first attribute counts as permission granted, as does
                    // true in any letter case; any other value leaves the flag unchanged.
                    if (null == value || value.equals("") || value.equalsIgnoreCase("true")) {
                        m_BUDAPermission = true;
                    }
                }

                if (null != m_CurrentCredential) {
                    if (qName.equalsIgnoreCase("grantoridentifier")) {
                        String dm_grantorid = attributes.getValue(0);
                        // Skips two characters, reads the rest as hexadecimal into a long and
                        // keeps its low 32 bits: "0x80000001" is 2147483649 as a long and
                        // -2147483647 as the int.
                        m_CurrentCredential.m_grantorid = (int)Long.parseLong(dm_grantorid.substring(2), 16);
                    } else if (qName.equalsIgnoreCase("expirationdate")) {
                        m_CurrentCredential.m_expirationdate = attributes.getValue(0);
                    } else if (qName.equalsIgnoreCase("filename")) {
                        // Each read or write attribute is appended in attribute order, so the
                        // lists stay index-aligned with m_FileList only when every filename
                        // carries both.
                        for (int i = 0; i < attributes.getLength(); i++) {
                            if (attributes.getQName(i).equalsIgnoreCase("read")) {
                                m_CurrentCredential.m_ReadPermList.add(attributes.getValue(i));
                            } else if (attributes.getQName(i).equalsIgnoreCase("write")) {
                                m_CurrentCredential.m_WritePermList.add(attributes.getValue(i));
                            }
                        }
                    }
                }

                break;
        }
    }
}
