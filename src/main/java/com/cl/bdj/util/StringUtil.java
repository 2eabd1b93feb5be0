package com.cl.bdj.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/** Static utility class that contains useful String routines */
public final class StringUtil
{
   private StringUtil()
   {
      // Prevent accidental instantiation
   }


   /**
    * Convert a binary array (byte[]) to a readable hex string
    * 
    * @param   bin Binary array
    * @return      Hex String
    */
   public static String BinaryToHexString(byte[] bin)
   {
      // 40 is only the starting capacity; the buffer grows for longer input.
      StringBuffer binaryAsHex = new StringBuffer(40);
      for (int i = 0; i < bin.length; ++i) 
      {
         // A byte is sign-extended to int here, e.g. -128 becomes "ffffff80".
         String hexByte = Integer.toHexString(bin[i]);

         if (bin[i] < 0)
         {
            // Keeps the last two hex digits of the eight, e.g. "ffffff80" becomes "80".
            hexByte = hexByte.substring(6);
         }
         else if (1 == hexByte.length()) 
         {
            hexByte = "0" + hexByte; // "1" -> "01"
         }

         binaryAsHex.append(hexByte);
      }

      return binaryAsHex.toString();
   }


   /**
    * If the specified path contains a separator, the path will remove
    * the duplicate separators. When needed, it adds separators
    * to achieve a pretty path. It supports both '\' and '/' as separators.
    * File.separatorChar is used as the separator.
    * 
    * @param  path  File path.
    * @return       Pretty path
    */
   public static String makePathPretty(String path)
   {
      // Null and "" are returned unchanged.
      String retVal = path;

      if ((null != path) && (!path.equals("")))
      {
         // Convert the to File separator
         path = path.replace('\\', File.separatorChar);

         // Get the pieces of the path
         String[] pathPieces = split(path, File.separator);

         // Create the pretty path
         StringBuffer prettyPath = new StringBuffer();
         for (int i = 0; i < pathPieces.length ; ++i)
         {
            if (!pathPieces[i].equals(""))
            {
               prettyPath.append(pathPieces[i]);
            }

            // A separator goes between pieces only, so a trailing separator is dropped: "a/b/"
            // becomes "a/b".
            if (i != (pathPieces.length - 1))
            {
               prettyPath.append(File.separator);
            }
         }

         // Prepend a separator when specified path started with a separator
         if (path.startsWith(File.separator))
         {
            // Restores the leading separator, since split dropped it: "/a//b" becomes "/a/b".
            prettyPath.insert(0, File.separator);
         }

         retVal = prettyPath.toString();
      }

      return retVal;
   }
   
   
   /**
    * Replace stream number in specified url.
    * 
    * @param url   URL
    * @param oldNum Old stream number
    * @param newNum New stream number
    * @return URL with specified new stream number
    */
   public static String replaceStream(String url, String oldNum, int newNum)
   {
      // url and oldNum should be single-byte characters in the default charset; otherwise the char
      // positions from indexOf do not match byte positions.
      byte[] urlBytes = url.getBytes();
      byte[] newNumber = toZeroPadString(newNum, 3).getBytes();

      int startIndex = url.indexOf(oldNum);

      // Overwrites the three bytes that follow the first oldNum, e.g. ("x/a001.m2ts", "/a", 7)
      // gives "x/a007.m2ts". Only the first three digits of newNum are used.
      for (int i=startIndex; i<startIndex+3; i++)
      {
         urlBytes[i + oldNum.length()] = newNumber[i - startIndex];
      }

      return new String(urlBytes);      
   }


   /**
    * Split the specified string into strings which are separated by
    * the specified separator.
    * 
    * @param  str       String to split
    * @param  separator String to use as the separator.
    * @return String[]: All the strings (tokens) separate by the passed in string.
    *                   A zero length array (rather than null) is returned for
    *                   an empty string.
    */
   public static String[] split(String str, char separator)
   {
      // 1) Determine how many string tokens are found based on the separator
      int stringChArrayLength = str.length();
      // Counts separators; each one ends a token.
      int numberOfCommas      = 0;
      for (int i = 0; i < stringChArrayLength; ++i)
      {
         if (str.charAt(i) == separator)
         {
            ++numberOfCommas;
         }
      }

      // NOTE: A separator at the end does not start a new token.
      if ((0 != stringChArrayLength) &&
          (str.charAt(stringChArrayLength - 1) != separator))
      {
         // The text after the last separator is one more token, e.g. "1,2" has one separator and
         // two tokens. "" gives zero tokens.
         ++numberOfCommas;
      }

      // 2) Create the string array to hold the tokens
      String[] tokens = new String[numberOfCommas];
      int tokensIdx   = 0;
      int header      = 0; // position of first non separator character


      // 3) Fill up the tokens with all the substrings contained in the specified
      //    string that are character separated.
      for (int i = 0; i < stringChArrayLength; ++i)
      {
         if (str.charAt(i) == separator)
         {
            // Empty tokens are kept, e.g. "ab,,c," gives "ab", "" and "c", and ",a" gives "" and
            // "a".
            tokens[tokensIdx++] = str.substring(header, i);
            header = i + 1;
         }
      }

      // 4) Check whether the current header points to a valid substring.
      if (header != stringChArrayLength)
      {
         tokens[tokensIdx] = str.substring(header, stringChArrayLength);
      }

      return tokens;
   }


   /**
    * Split the specified string into strings which are separated by
    * the specified separator characters.
    * 
    * @param  str  String to split
    * @param  sep  String to use as the separator.
    * @return String[]: All the strings (tokens) separate by the passed in string.
    */
   public static String[] split(String str, String sep)
   {
      // 1) Create tokenizer
      StringTokenizer strTokenizer = new StringTokenizer(str, sep);
      // Unlike split(String, char), each character of sep is a separator, empty tokens are skipped
      // and tokens are trimmed: " a ,, b" gives "a" and "b".
      List strList                 = new ArrayList();

      // 2) Create a list from the tokenizer (strings will be trimmed)
      while (strTokenizer.hasMoreElements())
      {
         strList.add(strTokenizer.nextToken().trim());
      }

      // 3) Create an array containing the tokens
      String[] strAry = new String[] { };

      return (String[])strList.toArray(strAry);
   }


   /**
    * Creates a 0 padded string.
    *
    * @param value     Value to convert
    * @param numZeros Minimum length of the result.
    * @return Created zero padded string.
    */
   public static String toZeroPadString(int value, int numZeros)
   {
      return toZeroPadString(Integer.toString(value), numZeros);
   }


   /**
    * Creates a 0 padded string.
    *
    * @param str      Value to convert
    * @param numZeros Minimum length of the result.
    * @return Created zero padded string.
    */
   public static String toZeroPadString(String str, int numZeros)
   {
      // 1) Add the appropriate number of zeros to the front of the string
      String retStr = str;
      // numZeros is a minimum length, e.g. (7, 3) gives "007", while (1234, 3) stays "1234".
      for(int i = numZeros - retStr.length(); i > 0; --i)
      {
         retStr = "0" + retStr;
      }

      // 2) Return the zero padded string
      return retStr;
   }


   /**
    * Main method that tests the StringUtil class when Java runs the class.
    *
    * @param args Command line arguments.
    */
   public static void main(String[] args)
   {
      // 1) Test the split method
      String test1 = "";
      compare(split (test1,','), new String[] {});
      compare(split ("1",','   ), new String[] {"1"});
      compare(split ("12",','  ), new String[] {"12"});
      compare(split ("1,2",',' ), new String[] {"1","2"});
      compare(split ("1,2,3",','), new String[] {"1","2","3"});
      compare(split ("ab,c",','  ), new String[] {"ab","c"});
      compare(split ("ab,c,",',' ), new String[] {"ab","c"});
      compare(split ("ab,c,,",','), new String[] {"ab","c", ""});
      compare(split ("ab,,c,",',' ), new String[] {"ab","","c"});

   }


   /**
    * Compares that the two string arrays have the same elements.
    * Prints whether 2 string arrays are equal or not when executing the object.
    *
    * @param ary1 String Array #1
    * @param ary2 String Array #2
    */
   private static void compare (String[] ary1, String[] ary2)
   {
      // Prints only on a mismatch, so a passing run gives no output.
      if (ary1.length != ary2.length)
      {
         System.err.println ("lengths are not equal");
         output (ary1);
         output (ary2);
         return;
      }

      for (int idx = 0; idx < ary1.length; ++idx)
      {
         if (!ary1[idx].equals(ary2[idx]))
         {
            System.err.println ("elements " + idx + " are not equal");
            output (ary1);
            output (ary2);
            return;
         }
      }
   }


   /**
    * Prints out the string array.
    *
    * @param ary the string array to print out.
    */
   private static void output (String[] ary)
   {
      System.err.println ("String Array:");
      for(int i = 0; i < ary.length; ++i)
      {
         System.err.println ("[" + i + "] " + ary[i]);
      }
   }
}
