package com.mivilin.rescuesdk.internal;

/**
 * Capability names matched by exact text against the OPTION: lines the server sends, so renaming a
 * constant changes what is accepted.
 */
public enum CapabilityFlag {

    LASERPOINTER,
    ACCEPTREDIRECTS,
    BITFIELDS,
    CHAT,
    CONNECTMSGS,
    DRAWMODE,
    FILEXFER,
    JPEG,
    LZFONLY,
    MONITOREX,
    MOUSEWHEEL,
    MSGBOX,
    NOBACKBUFFER,
    NOVISUALEFFECTS,
    PRINTERFONTS,
    PROGRESSIVECHAN,
    QUALITYCTRL,
    QUALITYDIALUP,
    QUALITYSCALE,
    SMALLINITPACKET,
    STRREQSCREEN,
    WANTMOVES,
    WANTMOVESBB,
    ADVANCED_WHITEBOARD,
    FREEZE_MEDIA_STREAM,
    AUDIO_STREAM
}
