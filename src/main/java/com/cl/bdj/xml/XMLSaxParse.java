/*
 * Reads an application's permission XML from a stream with a Xerces SAX parser and fills one
 * XMLInformation object that callers read after construction. Parsing runs entirely inside the
 * constructor, and any parse error is only printed, so the fields keep whatever was stored before
 * the error. startElement either records attribute values directly or raises flags that mark which
 * element is open. characters uses those flags to decide where text goes, and endElement lowers
 * them. The flags and m_bAddedText are state shared by the three callbacks, so text is routed
 * correctly only when elements arrive in the nesting the flags expect.
 */
package com.cl.bdj.xml;

import java.io.InputStream;
import java.net.SocketPermission;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Acts both as the parse driver and as its own ContentHandler. An instance is single-use, because
 * its flags and its result are filled during construction.
 */
public class XMLSaxParse implements ContentHandler {

	// 현재 Appication의 XML 정보
	public XMLInformation m_oXMLInformation = new XMLInformation();

	/**
	 * True while inside a phonenumber element. m_bAddedPhone records whether that element's text
	 * has already made a list entry, so later chunks extend that entry instead of adding another.
	 */
	private boolean m_bPhone = false;
	private boolean m_bAddedPhone = false;
	private boolean m_bNetwork = false;
	/**
	 * Action of the most recent host element that had an action attribute. It is never reset, so a
	 * host without one reuses the previous value.
	 */
	private String m_szAction = null;
	/**
	 * Set by a host element with at least one attribute. It is cleared once a text chunk has been
	 * turned into a SocketPermission, so each host yields at most one permission.
	 */
	private boolean m_bAction = false;
	private boolean m_bSignature = false;
	private boolean m_bCertChainfield = false;
	private boolean m_bPersistentFileCredential = false;
	private boolean m_bFileAccess = false;
	/**
	 * Shared by filename, signature and certchainfileid. It stays false until the element's first
	 * text chunk is stored, so later chunks append rather than start a new value.
	 */
	private boolean m_bAddedText = false;
	/**
	 * Read and write flags copied into each new FileAccess. They start true and change only
	 * through read or write attributes, so a filename without them keeps the values of the
	 * previous filename.
	 */
	private boolean m_bFileRead = true;
	private boolean m_bFileWrite = true;
	private boolean m_bBindingUnitArea = false;

	public void endDocument() throws SAXException {
	}

	public void startDocument() throws SAXException {
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	public void endPrefixMapping(String prefix) throws SAXException {
	}

	public void skippedEntity(String name) throws SAXException {
	}

	public void setDocumentLocator(Locator locator) {
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}

	/** XMLSaxParse Instance 생성자. 입력 스트림의 XML을 파싱하여 m_oXMLInformation 에 저장한다.
	 * 
	 * @param oStream */
	public XMLSaxParse(InputStream oStream) {
		SAXParser saxParser = new SAXParser();
		try {
			// Turns off loading of the external DTD and resolution of external general and
			// parameter entities. If the parser rejects a feature, the error is printed and
			// parsing still goes ahead.
			saxParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// 외부 엔티티는 해석하지 않음
			saxParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXNotRecognizedException e) {
			e.printStackTrace();
		} catch (SAXNotSupportedException e) {
			e.printStackTrace();
		}
		InputSource is = new InputSource(oStream);
		// Registering this instance means every SAX callback writes into this object's fields.
		saxParser.setContentHandler(this);

		// Exceptions from parse, including the SAXExceptions that startElement throws for bad
		// values, stop the parse and are only printed. The constructor still returns normally with
		// partial results.
		try {
			// Set before parsing, so a document with no servicesel value leaves title selection
			// allowed.
			m_oXMLInformation.m_bCanSelectTitle = true;
			saxParser.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** XML 파일의 Tag의 끝 부분을 처리한다. 열려 있던 Tag 상태를 해제하고,
	 * PhoneNumber Tag에 값이 없었으면 빈 문자열을 추가한다. */
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Tag 설정
		if (localName.equals("network")) {
			m_bNetwork = false;
		} else if (localName.equals("persistentfilecredential")) {
			m_bPersistentFileCredential = false;
		} else if (localName.equals("bd-bindingunitareacredential")) {
			m_bBindingUnitArea = false;
		} else if (localName.equals("filename")) {
			m_bFileAccess = false;
		} else if (localName.equals("signature")) {
			m_bSignature = false;
		} else if (localName.equals("certchainfileid")) {
			m_bCertChainfield = false;
		} else if (localName.equals("phonenumber")) {
			// An empty phonenumber produces no characters call. An empty string is added here so
			// that each phonenumber element still gives one list entry; for example,
			// <phonenumber/> adds "".
			if (m_bPhone == true && m_bAddedPhone == false) {
				m_oXMLInformation.m_PhoneNumber.add("");
			}

			m_bPhone = false;
		}
	}

	/** startElement() override. Tag의 Attribute 값들을 m_oXMLInformation 에 저장한다.
	 * 
	 * @param uri 
	 * @param localName 
	 * @param qName 
	 * @param oAttributes 
	 * @throws SAXException */
	public void startElement(String uri, String localName, String qName,
			Attributes oAttributes) throws SAXException {
		// Attrbiute들의 Length를 얻어옴
		int iLen = oAttributes.getLength();
		// Elements are matched by localName, while attributes are matched by qName.
		if (localName.equals("file")) {
			// Each attribute overwrites the flag, so the last attribute decides. value="false"
			// alone gives false, but any other value or any non-value attribute sets true.
			for (int i = 0; i < iLen; i++) {
				if ((oAttributes.getQName(i)).equals("value")) {
					String szValue = oAttributes.getValue(i);

					if (szValue.equals("true")) {
						m_oXMLInformation.m_bCanAccessFile = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bCanAccessFile = false;
					} else {
						m_oXMLInformation.m_bCanAccessFile = true;
					}
				} else {
					m_oXMLInformation.m_bCanAccessFile = true;
				}
			}

			if (0 == iLen) {
				m_oXMLInformation.m_bCanAccessFile = true;
			}
		} else if (localName.equals("capermission")) {
			;
		} else if (localName.equals("casystemid")) {
			// One CaSystemId is added for each casystemid element. A boolean attribute with a
			// value other than true or false leaves that field at the CaSystemId default.
			CaSystemId oCas = new CaSystemId();

			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("entitlementquery")) {
					oCas.m_szEntitlementQuery = oAttributes.getValue(i);
				} else if (szTmp.equals("id")) {
					oCas.m_szID = oAttributes.getValue(i);
				} else if (szTmp.equals("mmi")) {
					String szMMI = oAttributes.getValue(i);

					if (szMMI.equals("true")) {
						oCas.m_bMMI = true;
					} else if (szMMI.equals("false")) {
						oCas.m_bMMI = false;
					}
				} else if (szTmp.equals("messagepassing")) {
					String szMessagePassing = oAttributes.getValue(i);

					if (szMessagePassing.equals("true")) {
						oCas.m_bMessagePassing = true;
					} else if (szMessagePassing.equals("false")) {
						oCas.m_bMessagePassing = false;
					}
				} else if (szTmp.equals("buy")) {
					String szBuy = oAttributes.getValue(i);

					if (szBuy.equals("true")) {
						oCas.m_bBuy = true;
					} else if (szBuy.equals("false")) {
						oCas.m_bBuy = false;
					}
				}
			}

			m_oXMLInformation.m_CaSystemId.add(oCas);
		} else if (localName.equals("applifecyclecontrol")) {
			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("value")) {
					String szValue = oAttributes.getValue(i);

					if (szValue.equals("true")) {
						m_oXMLInformation.m_bCanControlAppLifeCycle = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bCanControlAppLifeCycle = false;
					}
				}
			}

			// Values other than true or false leave the flag unchanged. Only an element with no
			// attributes at all forces it to true.
			if (0 == iLen) {
				m_oXMLInformation.m_bCanControlAppLifeCycle = true;
			}

		} else if (localName.equals("defaultisp")) {
			m_oXMLInformation.m_bHasDefaultISP = true;
		} else if (localName.equals("phonenumber")) {
			// The number itself arrives through characters, and endElement closes this state.
			m_bPhone = true;
			m_bAddedPhone = false;
		} else if (localName.equals("tuning")) {
			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("value")) {
					String szValue = oAttributes.getValue(i);

					if (szValue.equals("true")) {
						m_oXMLInformation.m_bCanTuning = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bCanTuning = false;
					} else {
						// Unlike most elements, an unrecognised tuning value throws. This ends
						// parsing, so later elements are not read.
						throw (new SAXException("tuning value is incorrect"));
					}
				}
			}
		} else if (localName.equals("servicesel")) {
			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("value")) {
					String szValue = oAttributes.getValue(i);

					if (szValue.equals("true")) {
						m_oXMLInformation.m_bCanSelectTitle = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bCanSelectTitle = false;
					} else {
						// Same rule as tuning: any value other than true or false aborts the
						// parse, leaving the preset true or an earlier value in place.
						throw (new SAXException("servicesel value is incorrect"));
					}
				}
			}
		} else if (localName.equals("userpreferences")) {
			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);
				String szValue = oAttributes.getValue(i);

				if (szTmp.equals("read")) {
					if (szValue.equals("true")) {
						m_oXMLInformation.m_bCanReadPreference = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bCanReadPreference = false;
					}
				} else if (szTmp.equals("write")) {
					if (szValue.equals("true")) {
						m_oXMLInformation.m_bCanWritePreference = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bCanWritePreference = false;
					}
				}
			}
		} else if (localName.equals("network")) {
			m_bNetwork = true;
		} else if (localName.equals("host")) {
			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);
				String szValue = oAttributes.getValue(i);

				if (szTmp.equals("action")) {
					m_szAction = szValue;
				}

				// Set inside the loop, so a host with no attributes never arms a permission.
				m_bAction = true;
			}
		} else if (localName.equals("dripfeed")) {
			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("value")) {
					String szValue = oAttributes.getValue(i);

					if (szValue.equals("true")) {
						m_oXMLInformation.m_bCanDripFeed = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bCanDripFeed = false;
					}
				}
			}
		} else if (localName.equals("persistentfilecredential")) {
			m_bPersistentFileCredential = true;
		} else if (localName.equals("grantorIdentifier")) {
			String szGrantorID = null;

			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("id")) {
					szGrantorID = oAttributes.getValue(i);
				}
			}

			// grantorIdentifier needs an id attribute and must sit inside a
			// persistentfilecredential or a bd-bindingunitareacredential. If both flags are set,
			// the persistent-file fields take the value.
			if (null == szGrantorID) {
				throw (new SAXException("szGrantorID == null"));
			}

			if (true == m_bPersistentFileCredential) {
				m_oXMLInformation.m_szPersistentFileGrantorIdentifier = szGrantorID;
			} else if (true == m_bBindingUnitArea) {
				m_oXMLInformation.m_szBindingUnitAreaGrantorIdentifier = szGrantorID;
			} else {
				throw (new SAXException("Neither PersistentFile nor BindingUnit"));
			}
		} else if (localName.equals("expirationdate")) {
			String szDate = null;

			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("date")) {
					szDate = oAttributes.getValue(i);
				}
			}

			// expirationdate follows the same rules as grantorIdentifier, using its date
			// attribute.
			if (null == szDate) {
				throw (new SAXException("null == szDate"));
			}

			if (true == m_bPersistentFileCredential) {
				m_oXMLInformation.m_szPersistentFileExpirationDate = szDate;
			} else if (true == m_bBindingUnitArea) {
				m_oXMLInformation.m_szBindingUnitAreaExpirationDate = szDate;
			} else {
				throw (new SAXException("Neither PersistentFile nor BindingUnit"));
			}
		} else if (localName.equals("filename")) {
			m_bFileAccess = true;
			// Resetting here makes the first text chunk of this filename create a new FileAccess
			// entry in characters.
			m_bAddedText = false;

			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);
				String szValue = oAttributes.getValue(i);

				if (szTmp.equals("read")) {
					if (szValue.equals("true")) {
						m_bFileRead = true;
					} else if (szValue.equals("false")) {
						m_bFileRead = false;
					}
				} else if (szTmp.equals("write")) {
					if (szValue.equals("true")) {
						m_bFileWrite = true;
					} else if (szValue.equals("false")) {
						m_bFileWrite = false;
					}
				}
			}
		} else if (localName.equals("signature")) {
			m_bSignature = true;
			// Resetting makes appendText replace the stored signature with this element's first
			// chunk instead of extending an earlier one.
			m_bAddedText = false;
		} else if (localName.equals("certchainfileid")) {
			m_bCertChainfield = true;
			m_bAddedText = false;
		} else if (localName.equals("bd-bindingunitarea")) {
			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("value")) {
					String szValue = oAttributes.getValue(i);

					if (szValue.equals("true")) {
						m_oXMLInformation.m_bBindingUnitArea = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bBindingUnitArea = false;
					}
				}
			}
		} else if (localName.equals("bd-bindingunitareacredential")) {
			// From here, grantorIdentifier, expirationdate, signature, certchainfileid and
			// filename data go to the binding unit area fields, unless a persistent-file
			// credential is also open.
			m_bBindingUnitArea = true;
		} else if (localName.equals("bd-vfs")) {
			for (int i = 0; i < iLen; i++) {
				String szTmp = oAttributes.getQName(i);

				if (szTmp.equals("value")) {
					String szValue = oAttributes.getValue(i);

					if (szValue.equals("true")) {
						m_oXMLInformation.m_bCanUseVFS = true;
					} else if (szValue.equals("false")) {
						m_oXMLInformation.m_bCanUseVFS = false;
					}
				}
			}

			// As with file, an element with no attributes grants VFS use.
			if (0 == iLen) {
				m_oXMLInformation.m_bCanUseVFS = true;
			}
		}
	}

	/** characters() override. 현재 Tag 상태에 따라 Text 값을 m_oXMLInformation 에 저장한다.
	 * 
	 * @param ch
	 * @param start
	 * @param length
	 * @throws SAXException */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver an element's text over several calls, so each branch below either starts
		// a value on the first chunk or appends later chunks to it.
		String szBuf = new String(ch, start, length);

		if (null != szBuf) {
			// The first matching branch wins, in this order: phone text, host text,
			// persistent-file credential data, then binding unit area data.
			if (true == m_bPhone) {
				if (true == m_bAddedPhone) {
					// For example, 0123 delivered as 01 and 23: the first call adds 01, and the
					// second replaces the last entry with 0123.
					int iLast = m_oXMLInformation.m_PhoneNumber.size() - 1;
					m_oXMLInformation.m_PhoneNumber.set(iLast, m_oXMLInformation.m_PhoneNumber.get(iLast) + szBuf);
				} else {
					m_oXMLInformation.m_PhoneNumber.add(szBuf);
				}
				m_bAddedPhone = true;
			} else if (true == m_bAction && true == m_bNetwork) {
				java.net.SocketPermission oSocketPermission = null;

				try {
					// The host text becomes the SocketPermission target and m_szAction its action
					// list. A combination the constructor rejects with IllegalArgumentException is
					// printed, and that host is skipped.
					oSocketPermission = new java.net.SocketPermission(szBuf,
							m_szAction);

					// The collection is created lazily from the first permission, so all hosts are
					// gathered into that one collection.
					if (null == m_oXMLInformation.m_networkPermission) {
						m_oXMLInformation.m_networkPermission = oSocketPermission
								.newPermissionCollection();
					}

					m_oXMLInformation.m_networkPermission.add(oSocketPermission);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				// Cleared even when the permission failed, so only the first text chunk after an
				// armed host is used.
				m_bAction = false;
			} else if (true == m_bSignature && true == m_bPersistentFileCredential) {
				m_oXMLInformation.m_szPersistentFileSignature = appendText(m_oXMLInformation.m_szPersistentFileSignature, szBuf);
				// The signature flag is cleared at the end of the signature element.
			} else if (true == m_bCertChainfield && true == m_bPersistentFileCredential) {
				m_oXMLInformation.m_szPersistentFileCertChain = appendText(m_oXMLInformation.m_szPersistentFileCertChain, szBuf);
			} else if (true == m_bFileAccess && true == m_bPersistentFileCredential && true == m_bAddedText) {
				// Continues the path of the FileAccess that the first chunk of the same filename
				// element created.
				FileAccess oLast = (FileAccess) m_oXMLInformation.m_PersistenceFile.get(m_oXMLInformation.m_PersistenceFile.size() - 1);
				oLast.m_szFilePath = oLast.m_szFilePath + szBuf;
			} else if (true == m_bFileAccess && true == m_bPersistentFileCredential) {
				// On the first chunk, the entry takes the read and write flags set by the
				// enclosing filename element's attributes.
				FileAccess oPersistenceFile = new FileAccess();

				oPersistenceFile.m_bRead = m_bFileRead;
				oPersistenceFile.m_bWrite = m_bFileWrite;
				oPersistenceFile.m_szFilePath = szBuf;
				m_oXMLInformation.m_PersistenceFile.add(oPersistenceFile);
				m_bAddedText = true;
			} else if (true == m_bSignature && true == m_bBindingUnitArea) {
				m_oXMLInformation.m_szBindingUnitAreaSignature = appendText(m_oXMLInformation.m_szBindingUnitAreaSignature, szBuf);
			} else if (true == m_bCertChainfield && true == m_bBindingUnitArea) {
				m_oXMLInformation.m_szBindingUnitAreaCertChain = appendText(m_oXMLInformation.m_szBindingUnitAreaCertChain, szBuf);
			} else if (true == m_bFileAccess && true == m_bBindingUnitArea && true == m_bAddedText) {
				// Same as the persistent-file case, but extends the last binding unit area entry.
				FileAccess oLast = (FileAccess) m_oXMLInformation.m_BindingUnitAreaCredential.get(m_oXMLInformation.m_BindingUnitAreaCredential.size() - 1);
				oLast.m_szFilePath = oLast.m_szFilePath + szBuf;
			} else if (true == m_bFileAccess && true == m_bBindingUnitArea) {
				// A first chunk inside a binding unit area credential creates its FileAccess with
				// the current read and write flags.
				FileAccess oBinderAreaFile = new FileAccess();

				oBinderAreaFile.m_bRead = m_bFileRead;
				oBinderAreaFile.m_bWrite = m_bFileWrite;
				oBinderAreaFile.m_szFilePath = szBuf;
				m_oXMLInformation.m_BindingUnitAreaCredential.add(oBinderAreaFile);
				m_bAddedText = true;
			}
		}
	}

	/**
	 * The element's first text replaces the old value; its later pieces are appended.
	 */
	private String appendText(String szOld, String szBuf) {
		// For example, signature text split into AB and CD: the first call, with the flag false,
		// returns AB, and the second returns ABCD. The flag is shared with filename, which is why
		// signature and certchainfileid clear it when they start.
		String szText = (true == m_bAddedText) ? szOld + szBuf : szBuf;
		m_bAddedText = true;
		return szText;
	}
}
