/*
 * Integer constants for keys, gathered in an interface so callers can refer to them by name. The
 * values are grouped by kind of key rather than sorted. F13–F15 (124–126) are listed before the
 * numpad block, and F17–F24 (128–135) are listed near the end. Several groups are contiguous
 * ranges, so a key can be computed from a base constant plus an offset.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Windows virtual-key codes
 */
public interface KeyCodes {

    int KEY_BACKSPACE = 8;
    /**
     * 127 is the ASCII delete character code. It is a different constant from KEY_DELETE (46).
     */
    int KEY_CHAR_DEL = 127;
    int KEY_TAB = 9;
    int KEY_ENTER = 13;
    int KEY_SHIFT = 16;
    int KEY_CONTROL = 17;
    int KEY_ESCAPE = 27;
    int KEY_SPACE = 32;
    int KEY_END = 35;
    int KEY_HOME = 36;
    int KEY_LEFT = 37;
    int KEY_UP = 38;
    int KEY_RIGHT = 39;
    int KEY_DOWN = 40;
    int KEY_INSERT = 45;
    int KEY_DELETE = 46;
    /**
     * The digits equal their ASCII character codes, so KEY_0 + n gives digit n; for example, KEY_0
     * + 7 = 55 = KEY_7.
     */
    int KEY_0 = 48;
    int KEY_1 = 49;
    int KEY_2 = 50;
    int KEY_3 = 51;
    int KEY_4 = 52;
    int KEY_5 = 53;
    int KEY_6 = 54;
    int KEY_7 = 55;
    int KEY_8 = 56;
    int KEY_9 = 57;
    /**
     * The letters equal their uppercase ASCII codes, so KEY_A + 25 = 90 = KEY_Z.
     */
    int KEY_A = 65;
    int KEY_B = 66;
    int KEY_C = 67;
    int KEY_D = 68;
    int KEY_E = 69;
    int KEY_F = 70;
    int KEY_G = 71;
    int KEY_H = 72;
    int KEY_I = 73;
    int KEY_J = 74;
    int KEY_K = 75;
    int KEY_L = 76;
    int KEY_M = 77;
    int KEY_N = 78;
    int KEY_O = 79;
    int KEY_P = 80;
    int KEY_Q = 81;
    int KEY_R = 82;
    int KEY_S = 83;
    int KEY_T = 84;
    int KEY_U = 85;
    int KEY_V = 86;
    int KEY_W = 87;
    int KEY_X = 88;
    int KEY_Y = 89;
    int KEY_Z = 90;
    int KEY_WIN_LEFT = 91;
    int KEY_WIN_RIGHT = 92;
    int KEY_F13 = 124;
    int KEY_F14 = 125;
    int KEY_F15 = 126;
    /**
     * The numpad digits run from 96 to 105, which is 48 above the top-row digits; for example,
     * KEY_NUMPAD7 = KEY_7 + 48 = 103.
     */
    int KEY_NUMPAD0 = 96;
    int KEY_NUMPAD1 = 97;
    int KEY_NUMPAD2 = 98;
    int KEY_NUMPAD3 = 99;
    int KEY_NUMPAD4 = 100;
    int KEY_NUMPAD5 = 101;
    int KEY_NUMPAD6 = 102;
    int KEY_NUMPAD7 = 103;
    int KEY_NUMPAD8 = 104;
    int KEY_NUMPAD9 = 105;
    int KEY_MULTIPLY = 106;
    int KEY_ADD = 107;
    int KEY_SEPARATOR = 108;
    int KEY_SUBTRACT = 109;
    int KEY_DECIMAL = 110;
    int KEY_DIVIDE = 111;
    /**
     * F1–F12 occupy 112–123 contiguously, and KEY_F13–KEY_F15 (124–126, above) continue that run.
     */
    int KEY_F1 = 112;
    int KEY_F2 = 113;
    int KEY_F3 = 114;
    int KEY_F4 = 115;
    int KEY_F5 = 116;
    int KEY_F6 = 117;
    int KEY_F7 = 118;
    int KEY_F8 = 119;
    int KEY_F9 = 120;
    int KEY_F10 = 121;
    int KEY_F11 = 122;
    int KEY_F12 = 123;
    int KEY_SEMICOLON = 186;
    int KEY_EQUALS = 187;
    int KEY_COMMA = 188;
    int KEY_MINUS = 189;
    int KEY_PERIOD = 190;
    int KEY_SLASH = 191;
    int KEY_BACK_QUOTE = 192;
    int KEY_OPEN_BRACKET = 219;
    int KEY_BACK_SLASH = 220;
    int KEY_CLOSE_BRACKET = 221;
    int KEY_QUOTE = 222;
    int KEY_LESS_BACKSLASH = 226;
    /**
     * The left and right modifiers (160–165) are separate codes from the generic KEY_SHIFT (16)
     * and KEY_CONTROL (17).
     */
    int KEY_LEFT_SHIFT = 160;
    int KEY_RIGHT_SHIFT = 161;
    int KEY_LEFT_CONTROL = 162;
    int KEY_RIGHT_CONTROL = 163;
    int KEY_LEFT_ALT = 164;
    int KEY_RIGHT_ALT = 165;
    int KEY_VOLUME_MUTE = 173;
    int KEY_VOLUME_DOWN = 174;
    int KEY_VOLUME_UP = 175;
    /**
     * F17–F24 occupy 128–135, so KEY_F17 + 7 = KEY_F24.
     */
    int KEY_F17 = 128;
    int KEY_F18 = 129;
    int KEY_F19 = 130;
    int KEY_F20 = 131;
    int KEY_F21 = 132;
    int KEY_F22 = 133;
    int KEY_F23 = 134;
    int KEY_F24 = 135;
    int KEY_NUM_LOCK = 144;
    int KEY_SCROLL_LOCK = 145;
}
