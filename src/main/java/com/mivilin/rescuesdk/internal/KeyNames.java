/*
 * Declares key names as string constants. As interface fields they are implicitly public, static
 * and final, so the explicit final adds nothing. Every value except SMILEY_KEY's "smiley" is a key
 * of KeyCodeMap's name table, so KeyCodeMap.getKeyCode(MENU_KEY) yields KEYCODE_MENU, while
 * "smiley" has no entry there to resolve.
 */
package com.mivilin.rescuesdk.internal;

public interface KeyNames {
    final String SYM_KEY = "sym";
    final String SELECT_KEY = "select";
    final String LEFT_KEY = "left";
    final String UP_KEY = "up";
    final String RIGHT_KEY = "right";
    final String DOWN_KEY = "down";

    final String DIGIT_1 = "1";
    final String DIGIT_2 = "2";
    final String DIGIT_3 = "3";
    final String DIGIT_4 = "4";
    final String DIGIT_5 = "5";
    final String DIGIT_6 = "6";
    final String DIGIT_7 = "7";
    final String DIGIT_8 = "8";
    final String DIGIT_9 = "9";
    final String DIGIT_0 = "0";

    final String LETTER_A = "a";
    final String LETTER_B = "b";
    final String LETTER_C = "c";
    final String LETTER_D = "d";
    final String LETTER_E = "e";
    final String LETTER_F = "f";
    final String LETTER_G = "g";
    final String LETTER_H = "h";
    final String LETTER_I = "i";
    final String LETTER_J = "j";

    /**
     * RECENT_KEY sits among the letters but resolves to KEYCODE_APP_SWITCH.
     */
    final String RECENT_KEY = "recent";

    final String LETTER_K = "k";
    final String LETTER_L = "l";
    final String LETTER_M = "m";
    final String LETTER_N = "n";
    final String LETTER_O = "o";
    final String LETTER_P = "p";
    final String LETTER_Q = "q";
    final String LETTER_R = "r";
    final String LETTER_S = "s";
    final String LETTER_T = "t";
    final String LETTER_U = "u";
    final String LETTER_V = "v";
    final String LETTER_W = "w";
    final String LETTER_X = "x";
    final String LETTER_Y = "y";
    final String LETTER_Z = "z";

    /**
     * RETURN_KEY resolves to KEYCODE_ENTER. BACKSPACE_KEY gives KEYCODE_DEL, while DEL_KEY gives
     * KEYCODE_FORWARD_DEL.
     */
    final String RETURN_KEY = "return";
    final String ESCAPE_KEY = "escape";
    final String SPACE_KEY = "space";
    final String BACKSPACE_KEY = "backspace";
    final String DEL_KEY = "del";
    final String COMMA_KEY = "comma";
    final String PERIOD_KEY = "period";
    final String SLASH_KEY = "slash";
    /**
     * ASTERISK_KEY and SEPARATOR_KEY resolve to numpad multiply and numpad dot; ADD_KEY and
     * DIVIDE_KEY give KEYCODE_PLUS and KEYCODE_SLASH.
     */
    final String ASTERISK_KEY = "asterisk";
    final String ADD_KEY = "add";
    final String SEPARATOR_KEY = "separator";
    final String DIVIDE_KEY = "divide";
    final String MINUS_KEY = "minus";

    /**
     * The bare SHIFT_KEY and ALT_KEY resolve to the same codes as their left-hand variants.
     */
    final String SHIFT_KEY = "shift";
    final String SHIFT_LEFT_KEY = "shift_left";
    final String SHIFT_RIGHT_KEY = "shift_right";
    final String ALT_KEY = "alt";
    final String ALT_LEFT_KEY = "alt_left";
    final String ALT_RIGHT_KEY = "alt_right";
    final String BACK_KEY = "back";
    final String MENU_KEY = "menu";
    final String HOME_KEY = "home";
    final String SEARCH_KEY = "search";
    final String CAMERA_KEY = "camera";

    final String SMILEY_KEY = "smiley";
}
