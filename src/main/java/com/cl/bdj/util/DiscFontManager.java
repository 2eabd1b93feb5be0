/*
 * Installs fonts through CUtil and registers their names with PortingHelper. addDiscFontMap
 * installs the font for a path once and caches the family name in m_fontMap, so later names for
 * the same path reuse it. addUrlFontMap downloads a font, checks its first four bytes and installs
 * it from memory. The static getFontIndexData reads a font index, preferring a dvb.fontindex in
 * the working directory over the disc's AUXDATA copy, and parses it with a SAX handler into a
 * List.
 */
package com.cl.bdj.util;

import com.cl.bdj.helper.CUtil;
import com.cl.bdj.jar.BDJSecurityManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xerces.parsers.SAXParser;
import org.dvb.ui.FontFormatException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class DiscFontManager
{

	private static DiscFontManager s_instance = null;

	// key: font path, value: installed font family name
	private Map m_fontMap = null;

	/**
	 * Guards creation in getInstance, so concurrent first calls build only one instance.
	 */
	private static Object InstanceLock = new Object();

	public static DiscFontManager getInstance()
	{
		synchronized (InstanceLock)
		{
			if(s_instance == null)
			{
				s_instance = new DiscFontManager();
			}
		}

		return s_instance;
	}

	private DiscFontManager()
	{
		m_fontMap = new HashMap();
	}

	/**
	 * installs the font of the given path once and maps fontName to the installed family name
	 */
	public void addDiscFontMap(String fontName, String path)
	{
		// path must have at least five characters: the install uses only its first five, while the
		// cache is keyed by the whole path.
		if(!m_fontMap.containsKey(path))
		{
			String staticPath = path.substring(0, 5);
			String familyName = CUtil.installQtFont(staticPath);
			m_fontMap.put(path, familyName);
		}

		String sharedUniqueName = (String)m_fontMap.get(path);
		// Runs on every call, so a new fontName for a path that is already installed is still
		// mapped.
		PortingHelper.getInstance().mapFontName(fontName, sharedUniqueName);
	}

	public void addUrlFontMap(URL fontUrl) throws IOException, FontFormatException
	{
		byte[] buffer = URLUtil.downloadURLToBuffer(fontUrl);
		// Fewer than four bytes cannot hold the header checked next.
		if(buffer.length < 4)
		{
			throw new FontFormatException("wrong font buffer size: " + buffer.length);
		}

		// buffer[0]-buffer[3] is the sfnt version, must be 1.0 (0x00010000)
		if(buffer[0] != 0 || buffer[1] != 1 || buffer[2] != 0 || buffer[3] != 0)
		{
			throw new FontFormatException("wrong font buffer header, sfnt version is not 0x00010000 (little endian)");
		}

		String fontFamilyName = CUtil.installQtFontFromData(buffer);
		// The family name is mapped to itself, so the font is usable under the returned family
		// name.
		PortingHelper.getInstance().mapFontName(fontFamilyName, fontFamilyName);
	}

	public void clearAllFontMap()
	{
		// Only forgets the path cache; this code leaves the names already given to PortingHelper
		// as they are.
		m_fontMap.clear();
	}

	// ======================================================
	// register disc fonts
	// ======================================================

	private static byte[] getFontIndexFileData()
	{
		FileInputStream inputStream = null;
		byte[] buffer = null;

		// A relative path, so it is resolved against the working directory.
		File f = new File("dvb.fontindex");
		if(f.exists())
		{
			try
			{
				inputStream = new FileInputStream(f);
				buffer = new byte[(int) f.length()];
				inputStream.read(buffer);
				return buffer;
			}
			catch(FileNotFoundException exception)
			{
				exception.printStackTrace();
				return null;
			}
			catch(IOException exception)
			{
				exception.printStackTrace();
				return null;
			}
		}
		else
		{
			// May also be null, which getFontIndexData reports and turns into a null result.
			buffer = CUtil.getDiscFileData("/BDMV/AUXDATA/dvb.fontindex");
		}

		return buffer;
	}

	private static List parseFontIndexFile(byte[] fontindexDataBuffer)
	{
		SAXParser parser = new SAXParser();
		try
		{
			// External DTDs and entities are turned off, so parsing reads only the given bytes; if
			// the parser does not know a feature, the exception is printed and parsing goes on.
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch(SAXNotRecognizedException exception)
		{
			exception.printStackTrace();
		}
		catch(SAXNotSupportedException exception)
		{
			exception.printStackTrace();
		}

		ByteArrayInputStream inputStream = new ByteArrayInputStream(fontindexDataBuffer);
		InputSource inputSource = new InputSource(inputStream);
		FontIndexHandler handler = new FontIndexHandler();
		parser.setContentHandler(handler);

		try
		{
			parser.parse(inputSource);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Whatever the handler collected is returned, even when parsing threw.
		return handler.m_fontIndexData;
	}

	public static List getFontIndexData()
	{
		byte[] fontindexDataBuffer;
		// the platform reads the index, not the xlet that asks for it
		BDJSecurityManager.getInstance().enterMiddleWare();
		try
		{
			fontindexDataBuffer = getFontIndexFileData();
		}
		finally
		{
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}
		if(null == fontindexDataBuffer)
		{
			BDJTrace.info("fontindexDataBuffer is null");
			return null;
		}
		else
		{
			return parseFontIndexFile(fontindexDataBuffer);
		}
	}
}
