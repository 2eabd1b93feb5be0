/*
 * Plain holder for one font's index data, with defaults for omitted fields.
 */
package com.cl.bdj.util;

public class FontIndexEntry
{
   public String name = "";
   public String filename = "00000.otf";
   public String fontformat = "OTF";
   public String style = "PLAIN";
   public int    sizeMin = 0;
   public int    sizeMax = 10000;
}
