/*
 * Shared integer codes for packet types, frame formats and related tags. The message classes here
 * pass these codes to PacketBuilder, and FrameMessage switches on the FORMAT values. Related codes
 * are grouped by numeric range.
 */
package com.mivilin.rescuesdk.internal;

public interface MessageTypes {
    int MESSAGE_TYPE_19 = 19;

    int MESSAGE_TYPE_20 = 20;
    int MESSAGE_TYPE_21 = 21;
    int MESSAGE_TYPE_23 = 23;
    int MESSAGE_TYPE_24 = 24;
    int MESSAGE_TYPE_25 = 25;

    int MESSAGE_TYPE_26 = 26;
    int MESSAGE_TYPE_27 = 27;
    int MESSAGE_TYPE_28 = 28;
    int MESSAGE_TYPE_29 = 29;
    int MESSAGE_TYPE_30 = 30;
    int MESSAGE_TYPE_31 = 31;

    int MESSAGE_TYPE_32 = 32;
    int MESSAGE_TYPE_33 = 33;

    int MESSAGE_TYPE_42 = 42;

    int MESSAGE_TYPE_60 = 60;
    int MESSAGE_TYPE_61 = 61;

    int FLAG_0 = 0;
    int FLAG_1 = 1;

    int TYPE_0 = 0;
    int TYPE_1 = 1;
    int TYPE_2 = 2;

    int ENCODING_1 = 1;
    int ENCODING_2 = 2;
    int ENCODING_3 = 3;
    int ENCODING_4 = 4;

    /**
     * Matches the 8-byte body that IntPairMessage writes.
     */
    int INT_PAIR_PAYLOAD_SIZE = 8;

    /**
     * Format codes used by FrameMessage: 5 gives 24 bits per pixel, and 3 gives 8 bits with a
     * color palette.
     */
    int FORMAT_TRUE_COLOR = 5;
    int FORMAT_COLOR_PALETTE = 3;

    /**
     * Packet types for the config and frame messages. CompressedFrameMessage writes the literal
     * 104 into its own header.
     */
    int CONFIG_MESSAGE = 101;
    int FRAME_MESSAGE = 102;
    int COMPRESSED_FRAME_MESSAGE = 104;

    int MESSAGE_TYPE_201 = 201;
    int MESSAGE_TYPE_301 = 301;
    int MESSAGE_TYPE_302 = 302;
    int MESSAGE_TYPE_305 = 305;
    int MESSAGE_TYPE_306 = 306;

    int STRING_MESSAGE = 320;
    int MESSAGE_TYPE_321 = 321;
    int MESSAGE_TYPE_322 = 322;
    int MESSAGE_TYPE_323 = 323;

    /**
     * Packet type that IntPairMessage writes.
     */
    int INT_PAIR_MESSAGE = 324;

    /**
     * Packet types in this block are used by messages whose body is empty, such as
     * VideoPausedMessage and AppForegroundMessage.
     */
    int VIDEO_PAUSED_MESSAGE = 133;
    int VIDEO_RESUMED_MESSAGE = 134;
    int APP_BACKGROUND_MESSAGE = 135;
    int APP_FOREGROUND_MESSAGE = 136;
    int AUDIO_PLAYOUT_STARTED_MESSAGE = 137;
    int AUDIO_PLAYOUT_STOPPED_MESSAGE = 138;
    int VIDEO_FROZEN_MESSAGE = 139;
    int VIDEO_UNFROZEN_MESSAGE = 140;
    int FLASHLIGHT_ON_MESSAGE = 141;
    int FLASHLIGHT_OFF_MESSAGE = 142;
    int RECORDING_MUTED_MESSAGE = 143;
    int RECORDING_UNMUTED_MESSAGE = 144;
}
