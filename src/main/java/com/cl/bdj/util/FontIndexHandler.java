/*
 * Builds a list of FontIndexEntry objects from a font directory XML document through SAX
 * callbacks. Each font element starts a new entry, and name, filename, fontformat and style child
 * elements set m_currentContentType so that characters() writes their text into the matching
 * field. The font end tag adds the finished entry to m_fontIndexData, so callers read that list
 * once parsing is complete. m_currentEntry, m_currentContentType and m_appending are shared state
 * that startElement, characters and endElement update in document order.
 */
package com.cl.bdj.util;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

class FontIndexHandler implements ContentHandler 
{
    private static final boolean DEBUG_FLAG = false;

    /**
     * These select the field of m_currentEntry that characters() writes to, and CONTENT_INVALID
     * means incoming text is dropped.
     */
    public static final int CONTENT_INVALID    = 0;
    public static final int CONTENT_NAME       = 1;
    public static final int CONTENT_FILENAME   = 2;
    public static final int CONTENT_FONTFORMAT = 3;
    public static final int CONTENT_STYLE      = 4;
    public static final int CONTENT_SIZE       = 5;

    /**
     * Entry being filled between a font start tag and its end tag, and null outside a font
     * element.
     */
    private FontIndexEntry m_currentEntry;
    private int            m_currentContentType = CONTENT_INVALID;
    /**
     * Set once the current field element has had text, so its later characters() calls append
     * to that text rather than to the entry's default value.
     */
    private boolean        m_appending          = false;

    /**
     * Finished entries in the order their font elements close in the document.
     */
    public List            m_fontIndexData      = new LinkedList();


    private void trace (String s)
    {
    }


    public void setDocumentLocator (Locator locator)
    {
        trace (""+locator);
    }

    public void startDocument ()
        throws SAXException
    {
        trace ("");
    }

    public void endDocument ()
        throws SAXException
    {
        trace ("");
    }

    public void startPrefixMapping (String prefix, String uri)
        throws SAXException
    {
        trace ("" + prefix + " " + uri);
    }

    public void endPrefixMapping (String prefix)
        throws SAXException
    {
    }


    public void startElement (String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        trace ("" + uri + " " + localName + " " + qName + " " + attributes);
        // Reset for each new element so its first text chunk replaces the field's default instead
        // of being appended to it.
        m_appending = false;

        // Matching uses localName, not qName, so the parser must supply local names for these
        // branches to match.
        if (localName.equals ("fontdirectory"))
        {
        }
        else if (localName.equals ("font"))
        {
            // Fields that the XML never sets keep their defaults, e.g. filename stays "00000.otf"
            // and sizeMax stays 10000.
            m_currentEntry = new FontIndexEntry();
        }
        else if (localName.equals ("name"))
        {
            // Child start tags only choose the target field, because the text itself arrives later
            // through characters().
            m_currentContentType = CONTENT_NAME;
        }
        else if (localName.equals ("filename"))
        {
            m_currentContentType = CONTENT_FILENAME;
        }
        else if (localName.equals ("fontformat"))
        {
            m_currentContentType = CONTENT_FONTFORMAT;
        }
        else if (localName.equals ("style"))
        {
            m_currentContentType = CONTENT_STYLE;
        }
        else if (localName.equals ("size"))
        {
            m_currentContentType = CONTENT_SIZE;
        }
        else
        {
            BDJAssert.doAssert (false, "unknown start element");
        }
    }


    public void endElement (String uri, String localName, String qName)
        throws SAXException
    {
        trace ("" + uri + " " + localName + " " + qName);

        if (localName.equals ("fontdirectory"))
        {
        }
        else if (localName.equals ("font"))
        {
            // The entry is published only at its end tag, so every child element has been applied
            // before it joins the list.
            m_fontIndexData.add (m_currentEntry);
            m_currentEntry = null;
        }
        else if (localName.equals ("name"))
        {
            // Returning to CONTENT_INVALID makes whitespace between this end tag and the next
            // element fall into characters()' default case and be ignored.
            m_currentContentType = CONTENT_INVALID;
        }
        else if (localName.equals ("filename"))
        {
            m_currentContentType = CONTENT_INVALID;
        }
        else if (localName.equals ("fontformat"))
        {
            m_currentContentType = CONTENT_INVALID;
        }
        else if (localName.equals ("style"))
        {
            m_currentContentType = CONTENT_INVALID;
        }
        else if (localName.equals ("size"))
        {
            m_currentContentType = CONTENT_INVALID;
        }
        else
        {
            BDJAssert.doAssert (false, "unknown start element");
        }
    }


    public void characters (char [] ch, int start, int length)
        throws SAXException
    {
        boolean madeChange = true;
        // SAX may deliver one element's text in several calls, and each call's slice is copied
        // into its own string here.
        String str = new String (ch, start, length);

        switch (m_currentContentType)
        {
            case FontIndexHandler.CONTENT_NAME:
                // Appends, so the text from every characters() call for this element is kept.
                m_currentEntry.name = appendText (m_currentEntry.name, str);
                madeChange = true;
                break;

            case FontIndexHandler.CONTENT_FILENAME:
                // Example: chunks "12" and "345.otf" give "12345.otf", because the first chunk
                // replaces the "00000.otf" default and the second is appended.
                m_currentEntry.filename = appendText (m_currentEntry.filename, str);
                madeChange = true;
                break;

            case FontIndexHandler.CONTENT_FONTFORMAT:
                m_currentEntry.fontformat = appendText (m_currentEntry.fontformat, str);
                madeChange = true;
                break;

            case FontIndexHandler.CONTENT_STYLE:
                m_currentEntry.style = appendText (m_currentEntry.style, str);
                madeChange = true;
                break;

            case FontIndexHandler.CONTENT_SIZE:
                madeChange = true;
                break;

            default:
                // Text outside a field element, such as indentation between tags, reaches this
                // branch and is discarded.
                madeChange = false;
                break;
        }

        if (madeChange)
        {
            trace (str);
        }
    }


    private String appendText (String prev, String str)
    {
        // With m_appending false the chunk is returned alone, and after that each later chunk of
        // the same element is concatenated onto prev.
        String text = m_appending ? prev + str : str;
        m_appending = true;
        return text;
    }


    public void ignorableWhitespace (char [] ch, int start, int length)
        throws SAXException
    {
        trace ("" + new String (ch) + " " + start + " " + length);
    }


    public void processingInstruction (String target, String data)
        throws SAXException
    {
        trace ("" + target + " " + data);
    }

    public void skippedEntity (String name)
        throws SAXException
    {
        trace ("" + name);
    }
}
