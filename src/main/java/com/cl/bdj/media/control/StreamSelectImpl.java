/*
 * Implements language and stream-number selection shared by stream controls, leaving the actual
 * stream lookups and switches to abstract hooks that subclasses supply. A language is turned into
 * a stream number by its position in the hook's language list, with stream numbers counted from 1.
 * Until activeControl stores a resource id other than BDJ_RESOURCE_INVALID, the listing and
 * selection methods return empty results or do nothing. The current-language query and the
 * stream-number listing also require the owning player to be Started and return null otherwise.
 */
package com.cl.bdj.media.control;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.media.BDJInsideDef;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJMediaEventManager;
import com.cl.bdj.media.MediaErrorHandler;
import com.cl.bdj.util.BDJTrace;

import java.awt.Component;

import javax.media.Player;

import org.bluray.media.StreamNotAvailableException;
import org.davic.media.LanguageNotAvailableException;
import org.davic.media.NotAuthorizedException;

public abstract class StreamSelectImpl{
  protected BDJMediaEventManager m_eventMgr = null;
  protected final boolean DEBUG;
  private BDJJMFPlayerImpl m_player;
  private int m_nResourceId = BDJInsideDef.BDJ_RESOURCE_INVALID; 

  public StreamSelectImpl(BDJJMFPlayerImpl owner, BDJMediaEventManager eventMgr){
    m_player = owner;
    m_eventMgr = eventMgr;
    DEBUG = RegistryHelper.isDebugLogEnabled();
  }

  protected abstract void hookSelectStream(int streamNumber) throws StreamNotAvailableException;
  protected abstract int hookGetNumberOfStream();
  protected abstract String[] hookGetLanguages();
  protected abstract String hookGetLanguageFromNum(int num);
  protected abstract int hookGetCurrentStreamNum();
  protected abstract int hookGetDefaultLanguageNum();

  /**
   * Selection works only after this is called with a valid id; passing BDJ_RESOURCE_INVALID
   * switches the control back off.
   */
  public void activeControl(int resourceID){
    m_nResourceId = resourceID;
  }

  public Component getControlComponent(){
    return null;
  }

  
  public String getCurrentLanguage(){
    if(m_player.getState() != Player.Started){
      // print the call stack to trace the unexpected caller
       Thread.dumpStack();
       return null;
    }
    String ret = "";
    if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId){
        return ret;
    }
    // Values meaning no selection are screened out so the hook is asked only about a real stream;
    // for example a current stream of 2 returns hookGetLanguageFromNum(2), while -1 leaves the
    // empty string.
    int streamNum = getCurrentStreamNumber();
    if((-1 != streamNum) && (0xFF != streamNum) && (0xFFF != streamNum) && (0xFE != streamNum)){
      ret = hookGetLanguageFromNum(streamNum);
    }
    return ret;
  }

  public int getCurrentStreamNumber(){
    // Both not-selected codes from the hook, 0xFF logged for audio and 0xFFF for subtitles,
    // collapse to -1 so callers see one value for no stream; any other value passes through
    // unchanged.
    int streamNum = hookGetCurrentStreamNum();
    if (0xFF == streamNum){
      BDJTrace.info("AUDIOSTREAM_NOTSELECTED");
      return -1;
    }
    else if (0xFFF == streamNum){
      BDJTrace.info("SUBTITLESTREAM_NOTSELECTED");
      return -1;
    }
    return streamNum;
  }

  public String[] listAvailableLanguages(){
    // no resource held, nothing to list
    String[] ret;
    if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId){
        ret = new String[0];
        return ret;
    }
    // A null list from the hook becomes an empty array so this method does not return null; a
    // non-null array is returned as is.
    String[] strArr = hookGetLanguages();
    if (null == strArr){
        ret = new String[0];
    }
    else{
        ret = strArr;
    }

    return ret;
  }
  
  public int[] listAvailableStreamNumbers(){
    if(m_player.getState() != Player.Started){
      // print the call stack to trace the unexpected caller
       Thread.dumpStack();
       return null;
    }
    if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId){
      return new int[0];
    }

    int streamNum = 0;
	// A hook failure is traced and reported as no streams rather than propagated.
	try {
		streamNum = hookGetNumberOfStream();
	} catch (Exception e) {
		MediaErrorHandler.trace("StreamSelectImpl listAvailableStreamNumbers" + e);
		return new int[0];
	}

    int[] ret = new int [0];

    // Stream numbers are 1-based and contiguous: a count of 3 yields {1, 2, 3}, while zero or a
    // negative count yields an empty array.
    if(streamNum > 0){
      ret = new int[streamNum];
      for(int i = 0; i < streamNum; i ++){
        ret[i] = i + 1;
      }
    }
    return ret;
  }
 
  public String selectDefaultLanguage() throws NotAuthorizedException{
    if (DEBUG) BDJTrace.info(this+" SelectDefaultLanguage");
    if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId){
        return "";
    }
    
    // Selection goes through selectStreamNumber, so its resource check applies too; if it throws,
    // the empty string is returned, otherwise the language is read back from the current stream.
    int stream = hookGetDefaultLanguageNum();
    try {
      selectStreamNumber(stream);
    }
    catch (StreamNotAvailableException ex){
      MediaErrorHandler.trace("StreamSelectImpl selectDefaultLanguage" + ex);
      return "";
    }
      
    return getCurrentLanguage();
  }

  public void selectLanguage(String language) throws LanguageNotAvailableException, NotAuthorizedException{
    if(DEBUG)BDJTrace.info(this+" SelectLanguage("+language+")");
    if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId){
        return;
    }
    
    String[] langs = hookGetLanguages();
    if ((null == langs) || (0 == langs.length))
    {
      throw new org.davic.media.LanguageNotAvailableException();
    }
    boolean bFound =false;
    // The first match wins and its index plus one is the stream number: with languages {"eng",
    // "jpn"}, "jpn" selects stream 2. A selection failure is rethrown as
    // LanguageNotAvailableException, and no match ends in the same exception.
    for(int i=0;i< langs.length;i++)
    {
      if (language.equals(langs[i]))
      {
        try{
          selectStreamNumber(i+1);
        }catch( StreamNotAvailableException ex ){
          MediaErrorHandler.trace("StreamSelectImpl selectLanguage" + ex);
          throw new LanguageNotAvailableException();
        }
        bFound = true;
        return;
      }
    }
    
    if(!bFound)
    {
      throw new org.davic.media.LanguageNotAvailableException();
    }    
  }

  public void selectStreamNumber(int streamNumber) throws StreamNotAvailableException{
      
    if(DEBUG)BDJTrace.info(this+" SelectStream("+streamNumber+")");
    
    // Without a resource the request is logged and ignored, without throwing.
    if (BDJInsideDef.BDJ_RESOURCE_INVALID == m_nResourceId){
        BDJTrace.info("Resource id invalid");
        return;
    }

    hookSelectStream(streamNumber);
    
  }

  /**
   * Names the control by its concrete class and owning player, which is the text the debug traces
   * above print for this.
   */
  public String toString(){
    StringBuffer buff = new StringBuffer();
    buff.append(getClass().getName()).append(":OwnerPlayer<").append(m_player).append(">");
    return buff.toString();
  }

}
