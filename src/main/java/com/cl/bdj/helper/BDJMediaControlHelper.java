/*
 * Gives the media players and their controls one Java method per native playback call of the
 * player. Each method reads the native context id from MainXletContext and calls its static native
 * counterpart while holding MainXletContext's native lock, so the calls are serialized with each
 * other and with any other code that takes that lock. Commands answer the player's result code.
 * Queries answer the value itself; the code for the last query is read through a separate
 * getResult call. Apart from its lazily created single instance, the class keeps no fields, so all
 * playback state lives on the native side.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

/**
 * The playback calls of the players and their controls, made to the native player: playlists,
 * streams, angles, marks, picture in picture, gains and panning, sound clips and the background
 * plane. Commands answer a result code (negative on failure); queries answer their value, and
 * getResult then tells whether the player could answer.
 */
public final class BDJMediaControlHelper {

    /**
     * Created on first use by getInstance and never reset. The object carries no state; it only
     * gives the instance methods a receiver.
     */
    private static BDJMediaControlHelper s_instance = null;

    private BDJMediaControlHelper() {
    }

    /**
     * Because it is static synchronized, two threads racing on the first call still share one
     * instance. The monitor here is the class object, not the native lock.
     */
    public static synchronized BDJMediaControlHelper getInstance() {
        if (null == s_instance) {
            s_instance = new BDJMediaControlHelper();
        }
        return s_instance;
    }

    /* Playback */

    /**
     * Checks that the playlist exists on the disc.
     * @return a result code, negative if it does not
     */
    public int checkPlayList(int playListId) {
        // Each wrapper holds the lock only around its own native call, so another thread's call
        // can run between two successive calls made by one thread.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pCheckPlayList(nCtx, playListId);
        }
    }

    /**
     * Has the player prepare the playlist for playback.
     * @return a result code
     */
    public int prefetchPlayList(int playListId) {
        // Failures come back only as a result code. Nothing in this class throws, so a caller that
        // ignores the code sees no error.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pPrefetchPlayList(nCtx, playListId);
        }
    }

    /**
     * Starts the playlist at a mark or play item (-1: none) with the given streams (-1: keep the
     * player's choice).
     * @return a result code
     */
    public int playPlayList(int playListId, int markId, int playItemId, int primaryVideo,
            int primaryAudio, int secondaryVideo, int secondaryAudio, int pgTextST) {
        // All eight values go to native code unchanged. Java does no range checking and no
        // handling of -1, so the conventions in the comment above are kept by the player alone.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pPlayPlayList(nCtx, playListId, markId, playItemId, primaryVideo, primaryAudio,
                    secondaryVideo, secondaryAudio, pgTextST);
        }
    }

    /**
     * Starts the playlist at a media time (nanoseconds) with the given streams (-1: keep the
     * player's choice).
     * @return a result code
     */
    public int playPlayListAtTime(int playListId, int primaryVideo, int primaryAudio,
            int secondaryVideo, int secondaryAudio, int pgTextST, long mediaTime) {
        // Unlike playPlayList, this takes no mark or play item; the start point is only the media
        // time, a long in nanoseconds. For example, 90 seconds is 90000000000L.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pPlayPlayListAtTime(nCtx, playListId, primaryVideo, primaryAudio,
                    secondaryVideo, secondaryAudio, pgTextST, mediaTime);
        }
    }

    /**
     * Stops the playlist being played.
     * @return a result code
     */
    public int stop() {
        // Stopping takes the same lock as the play calls, so it never runs while one of them is
        // inside native code.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pStop(nCtx);
        }
    }

    /**
     * Sets the playback rate (1.0 is normal speed).
     * @return a result code
     */
    public int setRate(float rate) {
        // The float is passed as is; only the result code tells whether the player accepted the
        // rate. getCurrentSpeed reads the rate back.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetRate(nCtx, rate);
        }
    }

    /**
     * @return the playback rate; getResult tells whether it could be read
     */
    public float getCurrentSpeed() {
        // A failure is not visible in the value. To tie the value to its getResult code, hold
        // MainXletContext.getNativeLock() around both calls. Java monitors are reentrant, so the
        // wrappers then take the lock again without blocking, and no other thread's call can fall
        // between the two.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentSpeed(nCtx);
        }
    }

    /**
     * @return the media time of the playlist being played, in nanoseconds; getResult tells whether
     * it could be read
     */
    public long getCurrentMediaNanosecond() {
        // The value is nanoseconds in a long: one hour is 3600000000000L, far inside the long
        // range.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentMediaNanosecond(nCtx);
        }
    }

    /**
     * @return the duration of the current playlist, in nanoseconds; getResult tells whether it
     * could be read
     */
    public long getPlayListDuration() {
        // Uses the same unit as getCurrentMediaNanosecond, so the duration minus the current media
        // time gives the time left. This holds only when both calls succeeded, as getResult tells.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetPlayListDuration(nCtx);
        }
    }

    /**
     * @return the id of the playlist being played, -1 if none
     */
    public int getCurrentPlayListId() {
        // The answer itself carries the no-playlist case as -1, so no getResult check is needed to
        // tell that nothing is playing.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentPlayListId(nCtx);
        }
    }

    /**
     * Sets the media time (nanoseconds) at which playback of the playlist stops.
     * @return a result code
     */
    public int setPlayListStopTime(long stopTime) {
        // The stop time is on the same nanosecond scale as getCurrentMediaNanosecond. It is passed
        // unchanged and is not checked against getPlayListDuration.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetPlayListStopTime(nCtx, stopTime);
        }
    }

    /**
     * @return the still mode (BDJInsideDef.BDROM_SM_*) of a play item; -1 for the current
     * playlist or play item
     */
    public int getStillMode(int playListId, int playItemId) {
        // Both ids go to native code unchanged, so passing -1 for both asks about what is playing
        // now.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetStillMode(nCtx, playListId, playItemId);
        }
    }

    /**
     * @return true if the play item of the playlist has picture-in-picture video
     */
    public boolean isPlayListWithPiP(int playListId, int playItemId) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsPlayListWithPiP(nCtx, playListId, playItemId);
        }
    }

    /**
     * Turns the video output on or off.
     * @param bActivate true to turn the video on
     * @param bDisplay true to show it on the screen at once
     * @return a result code
     */
    public int activateVideo(boolean bActivate, boolean bDisplay) {
        // Both flags reach native code in one call, so turning video on and showing it happen
        // within a single hold of the lock.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pActivateVideo(nCtx, bActivate, bDisplay);
        }
    }

    /**
     * Asks the player to report (playback status 17, media time notify) when playback reaches the
     * media time (nanoseconds).
     * @return a result code
     */
    public int setMediaTimeAlarm(long mediaTime, int eventId) {
        // Nothing in Java records the alarms that have been set. The media time, in nanoseconds,
        // and the eventId go to native code unchanged.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetMediaTimeAlarm(nCtx, mediaTime, eventId);
        }
    }

    /**
     * @return the result code of the player's last answered query
     */
    public int getResult() {
        // Reads the code in a separate native call, so it belongs to the query only when no other
        // thread's call came in between. Hold the native lock across both calls, as described at
        // getCurrentSpeed, to make sure of that.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetResult(nCtx);
        }
    }

    /* Marks and play items */

    /**
     * @return the id of the next mark of the type (1 entry mark, 2 link point) after the media
     * time; getResult tells whether there is one
     */
    public int getNextMarkId(int markType) {
        // markType is passed unchanged. The id answered is the kind of value skipToMark takes, so
        // the two can be chained once getResult confirms that a mark was found.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetNextMarkId(nCtx, markType);
        }
    }

    /**
     * @return the id of the previous mark of the type (1 entry mark, 2 link point) before the
     * media time; getResult tells whether there is one
     */
    public int getPreviousMarkId(int markType) {
        // The mirror image of getNextMarkId, with the same mark types and the same getResult check
        // before the id is used.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetPreviousMarkId(nCtx, markType);
        }
    }

    /**
     * Moves playback to the mark.
     * @return a result code
     */
    public int skipToMark(int markId) {
        // Takes an id as answered by getNextMarkId or getPreviousMarkId. Java checks nothing, so
        // an unknown id shows only in the result code.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSkipToMark(nCtx, markId);
        }
    }

    /**
     * Moves playback to the play item.
     * @return a result code
     */
    public int linkPlayItemInPlayList(int playItemId) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The play item id is passed unchanged; unlike playPlayList, no playlist or stream
            // numbers go with it.
            return pLinkPlayItemInPlayList(nCtx, playItemId);
        }
    }

    /* Angles */

    /**
     * @return the number of angles of the current play item; getResult tells whether it could be
     * read
     */
    public int getNumberOfAngles() {
        // Angle numbering is the player's own: the count, the current angle and the value for
        // selectAngle all come from or go to native code unchanged.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetNumberOfAngles(nCtx);
        }
    }

    /**
     * @return the angle being shown; getResult tells whether it could be read
     */
    public int getCurrentAngleNum() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentAngleNum(nCtx);
        }
    }

    /**
     * Shows the angle.
     * @return a result code
     */
    public int selectAngle(int angle) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSelectAngle(nCtx, angle);
        }
    }

    /* Primary audio */

    /**
     * @return the number of primary audio streams; getResult tells whether it could be read
     */
    public int getNumberOfAudioStreams() {
        // A count like this can come back as a plain number even on failure, so check getResult
        // before using it as a loop bound.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetNumberOfAudioStreams(nCtx);
        }
    }

    /**
     * @return the primary audio stream selected; getResult tells whether it could be read
     */
    public int getCurrentAudioStreamNum() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentAudioStreamNum(nCtx);
        }
    }

    /**
     * @return the language codes of the primary audio streams, in stream number order
     */
    public String[] getAudioLanguage() {
        // This overload answers the whole list in one native call, pGetAudioLanguageList. The
        // overload with a stream number asks for a single entry.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAudioLanguageList(nCtx);
        }
    }

    /**
     * @return the language code of the primary audio stream; getResult tells whether it could be
     * read
     */
    public String getAudioLanguage(int streamNumber) {
        // Makes one native call and one lock hold per stream. Reading many streams costs fewer
        // calls with the list form.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetAudioLanguage(nCtx, streamNumber);
        }
    }

    /**
     * Selects the primary audio stream.
     * @return a result code
     */
    public int selectAudioStream(int streamNumber) {
        // The stream number is passed unchanged; getCurrentAudioStreamNum reads the selection
        // back.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSelectAudioStream(nCtx, streamNumber);
        }
    }

    /* Secondary audio */

    /**
     * @return the number of secondary audio streams; getResult tells whether it could be read
     */
    public int getNumberOfSecondaryAudioStreams() {
        // The secondary audio methods mirror the primary ones call for call, each with its own
        // native.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetNumberOfSecondaryAudioStreams(nCtx);
        }
    }

    /**
     * @return the secondary audio stream selected; getResult tells whether it could be read
     */
    public int getCurrentSecondaryAudioStreamNum() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentSecondaryAudioStreamNum(nCtx);
        }
    }

    /**
     * @return the language codes of the secondary audio streams, in stream number order
     */
    public String[] getSecondaryAudioLanguage() {
        // Overloaded like getAudioLanguage: the form with no arguments answers the list, and the
        // form with an int answers one stream.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSecondaryAudioLanguageList(nCtx);
        }
    }

    /**
     * @return the language code of the secondary audio stream; getResult tells whether it could
     * be read
     */
    public String getSecondaryAudioLanguage(int streamNumber) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSecondaryAudioLanguage(nCtx, streamNumber);
        }
    }

    /**
     * Selects the secondary audio stream.
     * @return a result code
     */
    public int selectSecondaryAudioStream(int streamNumber) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSelectSecondaryAudioStream(nCtx, streamNumber);
        }
    }

    /* Subtitles */

    /**
     * @return the number of PG and text subtitle streams; getResult tells whether it could be read
     */
    public int getNumberOfSTStreams() {
        // Counts PG and text subtitle streams together. getCurrentSTStreamType tells which kind
        // the selected stream is.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetNumberOfSTStreams(nCtx);
        }
    }

    /**
     * @return the subtitle stream selected; getResult tells whether it could be read
     */
    public int getCurrentSTStreamNum() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentSTStreamNum(nCtx);
        }
    }

    /**
     * @return the type of the subtitle stream selected (BDJInsideDef.BDJ_SUBTITTYPE_*)
     */
    public int getCurrentSTStreamType() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrentSTStreamType(nCtx);
        }
    }

    /**
     * @return the language codes of the subtitle streams, in stream number order
     */
    public String[] getSTStreamLanguage() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSTStreamLanguageList(nCtx);
        }
    }

    /**
     * @return the language code of the subtitle stream; getResult tells whether it could be read
     */
    public String getSTStreamLanguage(int streamNumber) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSTStreamLanguage(nCtx, streamNumber);
        }
    }

    /**
     * Selects the PG or text subtitle stream.
     * @return a result code
     */
    public int selectPGtextSTStream(int streamNumber) {
        // Selecting a stream and showing subtitles are separate. setPGtextSTStreamState switches
        // the display, and getSTStreamState reads it.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSelectPGtextSTStream(nCtx, streamNumber);
        }
    }

    /**
     * @return true if subtitles are shown; getResult tells whether it could be read
     */
    public boolean getSTStreamState() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSTStreamState(nCtx);
        }
    }

    /**
     * Shows or hides the subtitles.
     * @return a result code
     */
    public int setPGtextSTStreamState(boolean bOn) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetPGtextSTStreamState(nCtx, bOn);
        }
    }

    /**
     * @return the number of user styles of the text subtitle stream
     */
    public int getNumberOfUserStyles() {
        // User styles apply to the text subtitle stream only. Read this count before choosing a
        // value for selectUserStyle, which passes its argument unchecked.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetNumberOfUserStyles(nCtx);
        }
    }

    /**
     * @return the user style of the text subtitle stream; getResult tells whether it could be read
     */
    public int getCurrenrUserStyle() {
        // Check getResult before passing this answer back to selectUserStyle.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCurrenrUserStyle(nCtx);
        }
    }

    /**
     * Selects the user style of the text subtitle stream.
     * @return a result code
     */
    public int selectUserStyle(int userStyle) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSelectUserStyle(nCtx, userStyle);
        }
    }

    /**
     * @return true if the subtitles go with the picture-in-picture video
     */
    public boolean getPiPPGtextSTStreamValid() {
        // A getter and setter pair over one native flag: setPiPPGtextSTStreamValid changes what
        // this answers.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetPiPPGtextSTStreamValid(nCtx);
        }
    }

    /**
     * Has the subtitles go with the picture-in-picture video or the primary video.
     * @return a result code
     */
    public int setPiPPGtextSTStreamValid(boolean bValid) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetPiPPGtextSTStreamValid(nCtx, bValid);
        }
    }

    /* Picture in picture */

    /**
     * @return the secondary video stream selected
     */
    public int getSecondaryVideoStreamNum() {
        // Answers the same kind of number that selectSecondaryVideoStream takes and that
        // playPlayList accepts as secondaryVideo.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSecondaryVideoStreamNum(nCtx);
        }
    }

    /**
     * Selects the secondary video stream.
     * @return a result code
     */
    public int selectSecondaryVideoStream(int streamNumber) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSelectSecondaryVideoStream(nCtx, streamNumber);
        }
    }

    /**
     * @return true if the picture-in-picture video is shown
     */
    public boolean getPiPDisplay() {
        // Display, full screen and trick-play sync are separate native flags, each read through
        // its own call.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetPiPDisplay(nCtx);
        }
    }

    /**
     * Shows or hides the picture-in-picture video.
     * @return a result code
     */
    public int setPiPDisplay(boolean bDisplay) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetPiPDisplay(nCtx, bDisplay);
        }
    }

    /**
     * @return true if the picture-in-picture video is shown full screen
     */
    public boolean getPiPFullScreen() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetPiPFullScreen(nCtx);
        }
    }

    /**
     * Shows the picture-in-picture video full screen or in its window.
     * @return a result code
     */
    public int setPiPFullScreen(boolean bFullScreen) {
        // Full screen and display are independent settings, so a call here does not show hidden
        // picture-in-picture video.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetPiPFullScreen(nCtx, bFullScreen);
        }
    }

    /**
     * @return true if the picture-in-picture video keeps in step with trick play
     */
    public boolean getPiPSyncedDuringTrickPlay() {
        // This class offers no setter for sync, so this only reports what the player holds.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetPiPSyncedDuringTrickPlay(nCtx);
        }
    }

    /**
     * Starts the asynchronous picture-in-picture video.
     * @return a result code
     */
    public int startAsynchronousPiP() {
        // The asynchronous calls form a sequence: start, then pauseAsynchronousPiP to pause or
        // resume, then stop. getPiPCurrentTime counts from the start.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pStartAsynchronousPiP(nCtx);
        }
    }

    /**
     * Pauses (true) or resumes (false) the asynchronous picture-in-picture video.
     * @return a result code
     */
    public int pauseAsynchronousPiP(boolean bPause) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pPauseAsynchronousPiP(nCtx, bPause);
        }
    }

    /**
     * Stops the asynchronous picture-in-picture video.
     * @return a result code
     */
    public int stopAsynchronousPiP() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pStopAsynchronousPiP(nCtx);
        }
    }

    /**
     * @return the time elapsed since the asynchronous picture-in-picture video started, in
     * nanoseconds
     */
    public long getPiPCurrentTime() {
        // Nanoseconds like media times, but counted from the start of the asynchronous video, not
        // from the playlist.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetPiPCurrentTime(nCtx);
        }
    }

    /* Gains and panning */

    /**
     * @return the gain (0 to 1) of the audio type (BDJInsideDef.BDJ_AUDIOTYPE_PRIMARY or
     * BDJ_AUDIOTYPE_SECONDARY); getResult tells whether it could be read
     */
    public float getPSAudioGain(int audioType) {
        // The audio type is passed unchanged; other values than the two named above are not
        // filtered out here.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetPSAudioGain(nCtx, audioType);
        }
    }

    /**
     * Sets the gain (0 to 1) of the audio type (BDJInsideDef.BDJ_AUDIOTYPE_PRIMARY or
     * BDJ_AUDIOTYPE_SECONDARY).
     * @return a result code
     */
    public int setPSAudioGain(int audioType, float gain) {
        // There is no clamping here: a gain of 1.5f reaches native code as 1.5f, and only the
        // result code tells whether the player took it.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetPSAudioGain(nCtx, audioType, gain);
        }
    }

    /**
     * Mutes or unmutes a stream of the audio type (BDJInsideDef.BDJ_AUDIOTYPE_*).
     * @return a result code
     */
    public int setMute(int audioType, int streamNumber, boolean bMute) {
        // Mute is set per audio type and stream, apart from the gain calls; GetMute reads it back
        // with the same two keys.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetMute(nCtx, audioType, streamNumber, bMute);
        }
    }

    /**
     * @return true if the stream of the audio type (BDJInsideDef.BDJ_AUDIOTYPE_*) is muted
     */
    public boolean GetMute(int audioType, int streamNumber) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetMute(nCtx, audioType, streamNumber);
        }
    }

    /**
     * @return the gain (0 to 1) of the interactive audio stream; getResult tells whether it could
     * be read
     */
    public float getInteractiveGainLevel(int streamNumber) {
        // Interactive gain and panning are keyed by stream number, whereas the secondary audio
        // gain and panning calls take none.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetInteractiveGainLevel(nCtx, streamNumber);
        }
    }

    /**
     * Sets the gain (0 to 1) of the interactive audio stream.
     * @return a result code
     */
    public int setInteractiveGainLevel(int streamNumber, float gain) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetInteractiveGainLevel(nCtx, streamNumber, gain);
        }
    }

    /**
     * @return the left/right panning (-1 to 1) of the secondary audio; getResult tells whether it
     * could be read
     */
    public float getSecondaryAudioPanningX() {
        // X and Y are read through two native calls, each under its own hold of the lock. A
        // setSecondaryAudioPanning from another thread can land between them and give a mixed pair
        // unless the caller holds the native lock across both.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSecondaryAudioPanningX(nCtx);
        }
    }

    /**
     * @return the front/rear panning (-1 to 1) of the secondary audio; getResult tells whether it
     * could be read
     */
    public float getSecondaryAudioPanningY() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSecondaryAudioPanningY(nCtx);
        }
    }

    /**
     * Sets the left/right and front/rear panning (-1 to 1) of the secondary audio.
     * @return a result code
     */
    public int setSecondaryAudioPanning(float panX, float panY) {
        // Sets both axes in one native call, so this method never applies half a change. To keep
        // one axis, read it first and pass it back.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetSecondaryAudioPanning(nCtx, panX, panY);
        }
    }

    /**
     * @return the left/right panning (-1 to 1) of the interactive audio stream; getResult tells
     * whether it could be read
     */
    public float getInteractivePanningX(int streamNumber) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetInteractivePanningX(nCtx, streamNumber);
        }
    }

    /**
     * @return the front/rear panning (-1 to 1) of the interactive audio stream; getResult tells
     * whether it could be read
     */
    public float getInteractivePanningY(int streamNumber) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetInteractivePanningY(nCtx, streamNumber);
        }
    }

    /**
     * Sets the left/right and front/rear panning (-1 to 1) of the interactive audio stream.
     * @return a result code
     */
    public int setInteractivePanningControl(int streamNumber, float panX, float panY) {
        // Sets both axes in one call for the given stream, which is keyed by the same number as
        // the interactive gain calls.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetInteractivePanningControl(nCtx, streamNumber, panX, panY);
        }
    }

    /* Sound clips */

    /**
     * Plays a sound clip on the interactive audio stream: the sound of the disc's sound file when
     * soundId is not -1, otherwise the sound data (the bytes of a sound file), from the media time
     * (nanoseconds). The player reports its end with playback status 20
     * (BDJ_MEDIA_EVENT_IM_ENDOFMEDIA).
     * @return a result code
     */
    public int playSound(int streamNumber, int soundId, byte[] soundData, long startTime) {
        // The source is chosen by soundId alone. With any id other than -1, the soundData array is
        // still passed but the disc's sound plays. With -1, soundData must hold the bytes of a
        // whole sound file. startTime is in nanoseconds.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pPlaySound(nCtx, streamNumber, soundId, soundData, startTime);
        }
    }

    /**
     * Stops the sound clip of the interactive audio stream.
     * @return a result code
     */
    public int stopSound(int streamNumber) {
        // Keyed by the interactive stream number, the same number given to playSound.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pStopSound(nCtx, streamNumber);
        }
    }

    /**
     * @return the media time of the sound clip of the interactive audio stream, in nanoseconds
     */
    public long getSoundMediaTime(int streamNumber) {
        // Nanoseconds on the same scale as the startTime given to playSound.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetSoundMediaTime(nCtx, streamNumber);
        }
    }

    /* Other */

    /**
     * @return the user operations masked: 64 entries, true for a masked one; getResult tells
     * whether it could be read
     */
    public boolean[] getUOMaskTable() {
        // The array is built by native code, and nothing here checks that it has 64 entries before
        // returning it.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetUOMaskTable(nCtx);
        }
    }

    /**
     * @return true if audio metadata events are delivered
     */
    public boolean getBDJMetadataOn() {
        // A getter and setter pair over one native flag; this class does not receive or handle the
        // metadata events themselves.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetBDJMetadataOn(nCtx);
        }
    }

    /**
     * Turns the delivery of audio metadata events on or off.
     * @return a result code
     */
    public int setBDJMetadataOn(boolean bOn) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetBDJMetadataOn(nCtx, bOn);
        }
    }

    /**
     * Fills the background plane with the colour.
     * @return a result code
     */
    public int setBackgroundColor(int red, int green, int blue) {
        // Each component goes to native code unchanged; no range check or packing into one value
        // happens here.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetBackgroundColor(nCtx, red, green, blue);
        }
    }

    /**
     * Shows the image (a native image pointer, see GraphicsPlaneImp.getImageDesc) on the background
     * plane at the rectangle.
     * @return a result code
     */
    public int drawBackgroundImagePointer(int imagePointer, int x, int y, int width, int height) {
        // The image travels as an int handle, not a Java object, so this class cannot check it.
        // The rectangle is passed unchanged.
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pDrawBackgroundImagePointer(nCtx, imagePointer, x, y, width, height);
        }
    }

    /**
     * Each native is static and takes the context id first, even though the wrappers above are
     * instance methods. Because the natives are private, they are reached only through those
     * wrappers and so only while the native lock is held.
     */
    private static native int pCheckPlayList(long nCtx, int playListId);

    private static native int pPrefetchPlayList(long nCtx, int playListId);

    private static native int pPlayPlayList(long nCtx, int playListId, int markId, int playItemId,
            int primaryVideo, int primaryAudio, int secondaryVideo, int secondaryAudio,
            int pgTextST);

    private static native int pPlayPlayListAtTime(long nCtx, int playListId, int primaryVideo,
            int primaryAudio, int secondaryVideo, int secondaryAudio, int pgTextST,
            long mediaTime);

    private static native int pStop(long nCtx);

    private static native int pSetRate(long nCtx, float rate);

    private static native float pGetCurrentSpeed(long nCtx);

    private static native long pGetCurrentMediaNanosecond(long nCtx);

    private static native long pGetPlayListDuration(long nCtx);

    private static native int pGetCurrentPlayListId(long nCtx);

    private static native int pSetPlayListStopTime(long nCtx, long stopTime);

    private static native int pGetStillMode(long nCtx, int playListId, int playItemId);

    private static native boolean pIsPlayListWithPiP(long nCtx, int playListId, int playItemId);

    private static native int pActivateVideo(long nCtx, boolean bActivate, boolean bDisplay);

    private static native int pSetMediaTimeAlarm(long nCtx, long mediaTime, int eventId);

    /**
     * Takes nothing but the context id: the code it answers is the one the player kept from the
     * previous query.
     */
    private static native int pGetResult(long nCtx);

    private static native int pGetNextMarkId(long nCtx, int markType);

    private static native int pGetPreviousMarkId(long nCtx, int markType);

    private static native int pSkipToMark(long nCtx, int markId);

    private static native int pLinkPlayItemInPlayList(long nCtx, int playItemId);

    private static native int pGetNumberOfAngles(long nCtx);

    private static native int pGetCurrentAngleNum(long nCtx);

    private static native int pSelectAngle(long nCtx, int angle);

    private static native int pGetNumberOfAudioStreams(long nCtx);

    private static native int pGetCurrentAudioStreamNum(long nCtx);

    private static native String[] pGetAudioLanguageList(long nCtx);

    private static native String pGetAudioLanguage(long nCtx, int streamNumber);

    private static native int pSelectAudioStream(long nCtx, int streamNumber);

    private static native int pGetNumberOfSecondaryAudioStreams(long nCtx);

    private static native int pGetCurrentSecondaryAudioStreamNum(long nCtx);

    private static native String[] pGetSecondaryAudioLanguageList(long nCtx);

    private static native String pGetSecondaryAudioLanguage(long nCtx, int streamNumber);

    private static native int pSelectSecondaryAudioStream(long nCtx, int streamNumber);

    private static native int pGetNumberOfSTStreams(long nCtx);

    private static native int pGetCurrentSTStreamNum(long nCtx);

    private static native int pGetCurrentSTStreamType(long nCtx);

    private static native String[] pGetSTStreamLanguageList(long nCtx);

    private static native String pGetSTStreamLanguage(long nCtx, int streamNumber);

    private static native int pSelectPGtextSTStream(long nCtx, int streamNumber);

    private static native boolean pGetSTStreamState(long nCtx);

    private static native int pSetPGtextSTStreamState(long nCtx, boolean bOn);

    private static native int pGetNumberOfUserStyles(long nCtx);

    private static native int pGetCurrenrUserStyle(long nCtx);

    private static native int pSelectUserStyle(long nCtx, int userStyle);

    private static native boolean pGetPiPPGtextSTStreamValid(long nCtx);

    private static native int pSetPiPPGtextSTStreamValid(long nCtx, boolean bValid);

    private static native int pGetSecondaryVideoStreamNum(long nCtx);

    private static native int pSelectSecondaryVideoStream(long nCtx, int streamNumber);

    private static native boolean pGetPiPDisplay(long nCtx);

    private static native int pSetPiPDisplay(long nCtx, boolean bDisplay);

    private static native boolean pGetPiPFullScreen(long nCtx);

    private static native int pSetPiPFullScreen(long nCtx, boolean bFullScreen);

    private static native boolean pGetPiPSyncedDuringTrickPlay(long nCtx);

    private static native int pStartAsynchronousPiP(long nCtx);

    private static native int pPauseAsynchronousPiP(long nCtx, boolean bPause);

    private static native int pStopAsynchronousPiP(long nCtx);

    private static native long pGetPiPCurrentTime(long nCtx);

    private static native float pGetPSAudioGain(long nCtx, int audioType);

    private static native int pSetPSAudioGain(long nCtx, int audioType, float gain);

    private static native int pSetMute(long nCtx, int audioType, int streamNumber, boolean bMute);

    private static native boolean pGetMute(long nCtx, int audioType, int streamNumber);

    private static native float pGetInteractiveGainLevel(long nCtx, int streamNumber);

    private static native int pSetInteractiveGainLevel(long nCtx, int streamNumber, float gain);

    private static native float pGetSecondaryAudioPanningX(long nCtx);

    private static native float pGetSecondaryAudioPanningY(long nCtx);

    private static native int pSetSecondaryAudioPanning(long nCtx, float panX, float panY);

    private static native float pGetInteractivePanningX(long nCtx, int streamNumber);

    private static native float pGetInteractivePanningY(long nCtx, int streamNumber);

    private static native int pSetInteractivePanningControl(long nCtx, int streamNumber,
            float panX, float panY);

    /**
     * The only native here that takes a byte array, and its contents are not what plays when
     * soundId is not -1.
     */
    private static native int pPlaySound(long nCtx, int streamNumber, int soundId,
            byte[] soundData, long startTime);

    private static native int pStopSound(long nCtx, int streamNumber);

    private static native long pGetSoundMediaTime(long nCtx, int streamNumber);

    private static native boolean[] pGetUOMaskTable(long nCtx);

    private static native boolean pGetBDJMetadataOn(long nCtx);

    private static native int pSetBDJMetadataOn(long nCtx, boolean bOn);

    private static native int pSetBackgroundColor(long nCtx, int red, int green, int blue);

    private static native int pDrawBackgroundImagePointer(long nCtx, int imagePointer, int x,
            int y, int width, int height);
}
