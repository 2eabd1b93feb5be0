/*
 * Mirrors PrimaryAudioControl for the secondary audio: selection by language string, with
 * LanguageNotAvailableException or NotAuthorizedException, or by stream number, with
 * StreamNotAvailableException.
 */
package org.bluray.media;

import javax.media.Control;

import org.davic.media.LanguageNotAvailableException;
import org.davic.media.NotAuthorizedException;

/**
 * Control to select the secondary audio stream, by language or by stream number.
 */
public interface SecondaryAudioControl extends Control
{
    public String[] listAvailableLanguages();

    public void selectLanguage(String language)
            throws LanguageNotAvailableException, NotAuthorizedException;

    public String getCurrentLanguage();

    /**
     * Returns a String, unlike selectLanguage, and may still throw NotAuthorizedException.
     */
    public String selectDefaultLanguage() throws NotAuthorizedException;

    public int[] listAvailableStreamNumbers();

    public void selectStreamNumber(int streamNumber) throws StreamNotAvailableException;

    public int getCurrentStreamNumber();
}
