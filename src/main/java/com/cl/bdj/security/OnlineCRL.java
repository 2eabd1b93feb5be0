/*
 * Parses a fixed 2048-byte revocation list and answers whether a content owner ID is still
 * accepted. The constructor checks the length, the OCRL type tag and the 0200 version, then passes
 * bytes 40 onward to CertificateRevocation. That class decodes a big-endian count, that many
 * 8-byte entries and the trailing 256-byte signature. verify scans the decoded entries for the
 * owner ID and hands dated entries to BDJMessageHelper's timestamp check.
 */
package com.cl.bdj.security;

import com.cl.bdj.helper.BDJMessageHelper;

public class OnlineCRL {

	private final String m_TypeIndicator;
	private final String m_VersionNumber;
	
	private final byte[] m_Reserved = new byte[32];
	
	public final CertificateRevocation m_Revocation;
	
	public OnlineCRL(byte[] Data) throws SecurityException {
		
		if(2048 != Data.length) {
			throw new SecurityException("Data length is incorrect!");
		}
		
		// Type Indicator
		m_TypeIndicator = new String(Data ,0 ,4);
		if(false == m_TypeIndicator.equals("OCRL")) {
			throw new SecurityException("Type indicator is incorrect!");
		}
		
		// Version number
		m_VersionNumber = new String(Data ,4 ,4);
		if(false == m_VersionNumber.equals("0200")) {
			throw new SecurityException("Version number is incorrect!");
		}
		
		System.arraycopy(Data, 8, m_Reserved, 0, 32);
		
		// Certificate Revocation
		byte[] Revocation = new byte[Data.length - 40];
		// The remaining 2008 bytes (2048 minus the 40-byte header) form the revocation block, so
		// offsets inside CertificateRevocation count from byte 40 of the list.
		System.arraycopy(Data, 40, Revocation, 0, Revocation.length);
		m_Revocation = new CertificateRevocation(Revocation);
	}
	
	// Check Revocation Condition
	public boolean verify(int ContentOwnerID) {
		// An ID is accepted when there are no entries or no entry for it. Only the first matching
		// entry decides, and a zero date in that entry accepts without any timestamp check.
		if(0 == this.m_Revocation.m_NumberOfRevocation) {
			return true;
		}
		
		BDJMessageHelper messageInHeap = BDJMessageHelper.getInstance();
		for(int CountOfRevocation = 0;CountOfRevocation < this.m_Revocation.m_NumberOfRevocation;CountOfRevocation++) {
			if(ContentOwnerID == this.m_Revocation.m_Revocations[CountOfRevocation].m_ContentOwnerID) {
				// Check Revocation date
				if(0 == this.m_Revocation.m_Revocations[CountOfRevocation].m_Date) {
					return true;
				} else {
					return messageInHeap.isTimeStampValid(this.m_Revocation.m_Revocations[CountOfRevocation].m_Date);
				}
			}
		}
		
		return true;
	}
	
	private final class RevocationInfo {
		final int m_ContentOwnerID;
		final int m_Type;
		final int m_Date;
		
		public RevocationInfo(int ContentOwnerID,int Type,int Date) {
			
			m_ContentOwnerID = ContentOwnerID;
			m_Type = Type;
			m_Date = Date;
		}
	}
	
	private final class CertificateRevocation {
		final int m_Version;
		final int m_NumberOfRevocation;
		final RevocationInfo[] m_Revocations;
		final byte[] m_Signature = new byte[256];		// RSA 2048 Signature
		
		final byte[] m_SignatureData;
		
		public CertificateRevocation(byte[] Data) {
			
			int HValve = Data[0] << 24;
			HValve |=(Data[1] & 0xFF) << 16;
			HValve |=(Data[2] & 0xFF) << 8;
			HValve |=Data[3] & 0xFF;
			m_Version = HValve;

			HValve = Data[4] << 24;
			HValve |=(Data[5] & 0xFF) << 16;
			HValve |=(Data[6] & 0xFF) << 8;
			HValve |=Data[7] & 0xFF;
			// The count must leave room for the 48-byte signed prefix and the 256-byte signature.
			// With 2008 bytes the largest count is (2008 - 48 - 256) >> 3 = 213, and 48 + 213 * 8
			// + 256 ends exactly at 2008.
			if(HValve < 0 || HValve > ((Data.length - 48 - 256) >> 3)) {
				throw new SecurityException("Number of revocation is incorrect!");
			}
			m_NumberOfRevocation =HValve ;
			m_Revocations = new RevocationInfo[m_NumberOfRevocation];
			
			int ContentOwnerID;
			int Type;
			int Date;
			for(int CountOfRevocations = 0; CountOfRevocations < m_NumberOfRevocation;CountOfRevocations++) {
				
				// Entry i starts at byte (i + 1) * 8, just after the two header words. It holds a
				// 4-byte signed owner ID, then a 2-byte unsigned type and a 2-byte unsigned date,
				// so entry 0 spans bytes 8 to 15.
				HValve = Data[((CountOfRevocations + 1) << 3)] << 24;
				HValve |=(Data[((CountOfRevocations + 1) << 3) + 1] & 0xFF) << 16;
				HValve |=(Data[((CountOfRevocations + 1) << 3) + 2] & 0xFF) << 8;
				HValve |=Data[((CountOfRevocations + 1) << 3) + 3] & 0xFF;
				ContentOwnerID = HValve;
				
				Type =(Data[((CountOfRevocations + 1) << 3) + 4] & 0xFF) << 8;
				Type |=Data[((CountOfRevocations + 1) << 3) + 5] & 0xFF;
				
				Date =(Data[((CountOfRevocations + 1) << 3) + 6] & 0xFF) << 8;
				Date |=Data[((CountOfRevocations + 1) << 3) + 7] & 0xFF;
				m_Revocations[CountOfRevocations] = new RevocationInfo(ContentOwnerID,Type,Date);
			}
			
			// The signed bytes are the first 48 + 8n bytes, and the signature follows them at
			// once; for n = 2 these are bytes 0 to 63, with the signature in bytes 64 to 319.
			m_SignatureData = new byte[48 + (m_NumberOfRevocation << 3)];
			System.arraycopy(Data, 0, this.m_SignatureData, 0, m_SignatureData.length);
			System.arraycopy(Data, m_SignatureData.length, this.m_Signature, 0, 256);
		}
	}
}
