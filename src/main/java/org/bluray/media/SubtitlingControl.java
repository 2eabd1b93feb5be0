/*
 * Declares subtitle selection by language, by stream number or by index through selectSubtitle, a
 * display switch, listeners from the DVB media package and the text subtitle style calls. The
 * style getter and setter may throw TextSubtitleNotAvailableException or
 * SubtitleStyleNotAvailableException, and getCurrentSubtitleType reports the stream as a
 * CodingType.
 */
package org.bluray.media;

import javax.media.Control;

import org.bluray.ti.CodingType;
import org.davic.media.LanguageNotAvailableException;
import org.davic.media.NotAuthorizedException;
import org.dvb.media.SubtitleListener;

/**
 * Control of the subtitles (presentation graphics and text subtitles): selection, display and
 * text subtitle style.
 */
public interface SubtitlingControl extends Control
{
    public String[] listAvailableLanguages();

    public void selectLanguage(String language)
            throws LanguageNotAvailableException, NotAuthorizedException;

    public String getCurrentLanguage();

    public String selectDefaultLanguage() throws NotAuthorizedException;

    public int[] listAvailableStreamNumbers();

    public void selectStreamNumber(int streamNumber) throws StreamNotAvailableException;

    public int getCurrentStreamNumber();

    /**
     * Takes an index and shares StreamNotAvailableException with selectStreamNumber.
     */
    public void selectSubtitle(int index) throws StreamNotAvailableException;

    public boolean isSubtitlingOn();

    /**
     * Returns a boolean, unlike a plain setter.
     */
    public boolean setSubtitling(boolean state);

    public void addSubtitleListener(SubtitleListener listener);

    public void removeSubtitleListener(SubtitleListener listener);

    public CodingType getCurrentSubtitleType();

    public int getSubtitleStyle()
            throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException;

    public void setSubtitleStyle(int userStyleSet)
            throws TextSubtitleNotAvailableException, SubtitleStyleNotAvailableException;

    public boolean isPipSubtitleMode();

    /**
     * Takes a flag and returns a boolean, in the same shape as setSubtitling.
     */
    public boolean setPipSubtitleMode(boolean validity);
}
