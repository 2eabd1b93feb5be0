/*
 * Groups the constants shared by the media player code: sentinel values for unselected streams,
 * event codes, playback rate, subtitle, stream, player and audio types, sound states, the file
 * protocol prefix, audio source tags and still modes. It declares no methods and holds no state.
 * Every field is implicitly public static final as an interface member, so any class that
 * implements or names the interface reads the same fixed values.
 */
package com.cl.bdj.media;

/**
 * This interface is internal used to save some constants for JMF player.
 */
public interface BDJInsideDef {
    /**
     * A negative value, so this marker never matches a zero-or-positive position.
     */
    public static final int BDLOCATEOR_NOTLOCATED = -1;
    /**
     * The current disc is marked by null, so a check against it has to use == null. Calling equals
     * on this constant would throw a NullPointerException.
     */
    public static final String BDLOCATEOR_CURRENTDISCID =null;

    /**
     * 0xFF is 255 and the subtitle marker below is 0xFFF, which is 4095. The two "not selected"
     * values differ, so the audio one cannot stand in for subtitles.
     */
    public static final int AUDIOSTREAM_NOTSELECTED = 0xFF;
    public static final int SUBTITLESTREAM_NOTSELECTED = 0xFFF;
    /**
     * 0xFE is 254, one below the primary audio marker of 255, so the two stay distinguishable.
     */
    public static final int NO_SELECTED_SEC_AUDIO_STREAM = 0xFE;

    /**
     * Below are the BD JMF and player event constants.
     */
    public static final int BDJ_MEDIA_EVENT_INVALID                    =0;
    /**
     * Event codes run without gaps from 0, which means invalid, through 30. Appending any new code
     * after 30 leaves the existing values unchanged.
     */
    public static final int BDJ_MEDIA_EVENT_ENDOFMEDIA                 =1;
    public static final int BDJ_MEDIA_EVENT_SKIP_MARK                  =2;
    public static final int BDJ_MEDIA_EVENT_SKIP_PALYITEM              =3;
    public static final int BDJ_MEDIA_EVENT_UOMASK                     =4;
    public static final int BDJ_MEDIA_EVENT_UOMASKTABLECHANGE          =5;
    public static final int BDJ_MEDIA_EVENT_PLAYPLAYLIST               =6;
    public static final int BDJ_MEDIA_EVENT_STOP                       =7;
    public static final int BDJ_MEDIA_EVENT_PAUSE                      =8;
    public static final int BDJ_MEDIA_EVENT_STILL                      =9;
    public static final int BDJ_MEDIA_EVENT_ANGLECHANGE                =10;
    public static final int BDJ_MEDIA_EVENT_PRIMARYAUDIOCHANGE         =11;
    public static final int BDJ_MEDIA_EVENT_SECONDARYAUDIOCHANGE       =12;
    public static final int BDJ_MEDIA_EVENT_SUBTITLENUMCHANGE          =13;
    public static final int BDJ_MEDIA_EVENT_SUBTITLESTATECHANGE        =14;
    public static final int BDJ_MEDIA_EVENT_USERSTYLECHANGE            =15;
    public static final int BDJ_MEDIA_EVENT_MEDIAPOSITIONCHANGE        =16;
    public static final int BDJ_MEDIA_EVENT_MEDIATIMENOTIFY            =17;
    public static final int BDJ_MEDIA_EVENT_RESOURCEWITHDRAWN          =18;
    public static final int BDJ_MEDIA_EVENT_RESOURUNAVAILABLE          =19;
    public static final int BDJ_MEDIA_EVENT_IM_ENDOFMEDIA              =20;
    public static final int BDJ_MEDIA_EVENT_DISCEJECTED                =21;
    public static final int BDJ_MEDIA_EVENT_MARKCHANGE_REGULAR         =22;
    public static final int BDJ_MEDIA_EVENT_PALYITEMCHANGE_REGULAR     =23;
    public static final int BDJ_MEDIA_EVENT_PLAYBACK_CHANGE            =24;
    public static final int BDJ_MEDIA_EVENT_RATECHANGE                 =25;
    public static final int BDJ_MEDIA_EVENT_DATASTARVED                =26;
    public static final int BDJ_MEDIA_EVENT_CLIPDISABLE                =27;
    public static final int BDJ_MEDIA_EVENT_STREAM_INITIALIZED         =28;
    public static final int BDJ_MEDIA_EVENT_SECONDARYVIDEOCHANGE       =29;
    public static final int BDJ_MEDIA_EVENT_REACHAUTOSTOPTIME          =30;

    /* (non-Javadoc)
     * Normal speed
     */
    public static final float BDJ_MEDIARATE_NORMALSPEED = 1;

    /*
     *    BD subtitle type.
     */
    public static final int BDJ_SUBTITTYPE_NONE       = 0;
    /**
     * Subtitle types run 0 to 2, with 0 meaning there is no subtitle.
     */
    public static final int BDJ_SUBTITTYPE_PG         = 1;
    public static final int BDJ_SUBTITTYPE_TEXT       = 2;

    /*
     *    BD stream type.
     */
    public static final int BDJ_STREAMTYPE_AUDIO                 = 0x1;
    /**
     * Stream type numbering starts at 1, so 0 matches none of these types.
     */
    public static final int BDJ_STREAMTYPE_SECONDARYAUDIO        = 0x2;
    public static final int BDJ_STREAMTYPE_SUBTITLE              = 0x3;

    /*
     *    Bd time unit.
     */
    public static final long BDJ_TIMEUNIT_NANOSECOND          = 1000000000L;

    /*
     *    BD player type.
     */
    public static final int BDJ_PLAYERTYPE_NONE     = 0;
    /**
     * Player types run 0 to 3, with 0 meaning no player type.
     */
    public static final int BDJ_PLAYERTYPE_PLAYLIST = 1;
    public static final int BDJ_PLAYERTYPE_AUDIOCLIP = 2;
    public static final int BDJ_PLAYERTYPE_VIDEODRIP = 3;
    /**
     * Shares the value 0xFF (255) with AUDIOSTREAM_NOTSELECTED and BDROM_SM_UNKNOWN, so a bare 255
     * only has meaning once it is known which field it came from.
     */
    public static final int BDJ_RESOURCE_INVALID = 0xFF;

    /* (non-Javadoc)
     * Audio type: primary audio stream.
     */
    public static final int BDJ_AUDIOTYPE_PRIMARY = 0;

    /* (non-Javadoc)
     * Audio type: secondary audio stream.
     */
    public static final int BDJ_AUDIOTYPE_SECONDARY =1;

    /* (non-Javadoc)
     * Audio type: interactive audio stream.
     */
    public static final int BDJ_AUDIOTYPE_INTERACTIVE = 2;

    /* (non-Javadoc)
     * Invalid sound id.
     */
    public static final int BDJ_SOUNDID_INVALID = -1;

    /**
     * The state of sound
     */
    //stop
    public static final int BDROM_IAPBS_STOP = 0;
    //play
    public static final int BDROM_IAPBS_PLAY = 1;
    //pause
    public static final int BDROM_IAPBS_PAUSE = 2;

    /**
     * The protocol of read file
     */
    public static final String BDJ_PROTOCOL_FILE = "file:";

    /**
     * The audio source of sound
     */
    public static final String AUDIO_SOURCE_BDJAR = "AUDIO_SOURCE_BDJAR";
    /**
     * Each audio source tag is a string equal to its own constant name. Tags should be compared
     * with equals, because == only checks reference identity.
     */
    public static final String AUDIO_SOURCE_SETTING = "AUDIO_SOURCE_SETTING";
    public static final String AUDIO_SOURCE_SOUNDID = "AUDIO_SOURCE_SOUNDID";

    /**
     *   Still mode constants for JMF player to use
     */

    public static final int   BDROM_SM_NOT_STILL                         = 0x00;
    /**
     * Still modes run 0 to 3, where 3 is reserved, and 0xFF (255) marks an unknown mode outside
     * that range.
     */
    public static final int   BDROM_SM_STILL_FOR_FINITE_DURATION         = 0x01;
    public static final int   BDROM_SM_STILL_FOR_INFINITE_DURATION       = 0x02;
    public static final int   BDROM_SM_RESERVED                           = 0x03;
    public static final int   BDROM_SM_UNKNOWN                            = 0xFF;
}
