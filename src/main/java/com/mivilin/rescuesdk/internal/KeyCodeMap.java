/*
 * Builds two lookup tables once, when the class loads, and answers reads from them.
 * NAME_TO_KEY_CODE maps lowercase key names to Android KeyEvent codes. KEY_EVENT_TO_CODE maps
 * numeric key codes received from clients to KeyEvent codes. Instances hold no state of their own,
 * so every instance reads the same static maps. KeyToTouchHandler passes the low 16 bits of an
 * incoming key code to translateKeyEvent, and the KeyNames constants are names meant for
 * getKeyCode.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Lint treats code here as running on Honeycomb or later, so references to KeyEvent constants up
 * to that level raise no NewApi warning.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class KeyCodeMap {

    /**
     * {@link Map} which links key names with key codes. The key codes are the raw
     * android key codes.
     */
    protected static final Map<String, Integer> NAME_TO_KEY_CODE = buildNameMap();

    /**
     * Mapping of the key codes sent by the clients to
     * {@link android.view.KeyEvent} key codes.
     */
    protected static final Map<Integer, Integer> KEY_EVENT_TO_CODE = buildKeyEventMap();

    /**
     * Callers must pass a name present in NAME_TO_KEY_CODE, and names are case-sensitive. A
     * missing name, such as "Shift", gets null from the map, and unboxing that null to int throws
     * NullPointerException. For example, "shift" and "shift_left" both return KEYCODE_SHIFT_LEFT.
     */
    public final int getKeyCode(String key) {
        return NAME_TO_KEY_CODE.get(key);
    }

    /**
     * Returns null when the code has no entry, for example 0 or 300, and callers must check for
     * it; KeyToTouchHandler then sends nothing. For example, 38 returns KEYCODE_DPAD_UP.
     */
    public final Integer translateKeyEvent(int keyCode) {
        return KEY_EVENT_TO_CODE.get(keyCode);
    }

    /**
     * InlinedApi is suppressed because KeyEvent constants newer than the minimum API level are
     * compile-time int constants copied into this class, so building the table reads no KeyEvent
     * field on the device.
     */
    @SuppressLint("InlinedApi")
    private static Map<String, Integer> buildNameMap() {
        // Each put replaces any earlier value for the same name, so the last put of a name decides
        // its code. Several different names are aliases of one code.
        Map<String, Integer> result = new HashMap<String, Integer>();

        // "unknown" resolves to KEYCODE_UNKNOWN instead of failing in getKeyCode.
        result.put("unknown", KeyEvent.KEYCODE_UNKNOWN);
        // Names mostly follow the KeyEvent constant in lowercase without the KEYCODE_ prefix; the
        // alias lines and the prefixed groups below are the exceptions.
        result.put("soft_left", KeyEvent.KEYCODE_SOFT_LEFT);
        result.put("soft_right", KeyEvent.KEYCODE_SOFT_RIGHT);
        result.put("home", KeyEvent.KEYCODE_HOME);
        result.put("back", KeyEvent.KEYCODE_BACK);
        result.put("call", KeyEvent.KEYCODE_CALL);
        result.put("endcall", KeyEvent.KEYCODE_ENDCALL);
        // Digit names are the digit characters themselves, "0" through "9", matching the KeyNames
        // DIGIT constants.
        result.put("0", KeyEvent.KEYCODE_0);
        result.put("1", KeyEvent.KEYCODE_1);
        result.put("2", KeyEvent.KEYCODE_2);
        result.put("3", KeyEvent.KEYCODE_3);
        result.put("4", KeyEvent.KEYCODE_4);
        result.put("5", KeyEvent.KEYCODE_5);
        result.put("6", KeyEvent.KEYCODE_6);
        result.put("7", KeyEvent.KEYCODE_7);
        result.put("8", KeyEvent.KEYCODE_8);
        result.put("9", KeyEvent.KEYCODE_9);
        // "star" gives KEYCODE_STAR, while "asterisk" further down gives KEYCODE_NUMPAD_MULTIPLY,
        // a different code.
        result.put("star", KeyEvent.KEYCODE_STAR);
        result.put("pound", KeyEvent.KEYCODE_POUND);
        // Direction names map to the D-pad codes, and both "select" and "ok" resolve to
        // KEYCODE_DPAD_CENTER.
        result.put("up", KeyEvent.KEYCODE_DPAD_UP);
        result.put("down", KeyEvent.KEYCODE_DPAD_DOWN);
        result.put("left", KeyEvent.KEYCODE_DPAD_LEFT);
        result.put("right", KeyEvent.KEYCODE_DPAD_RIGHT);
        result.put("select", KeyEvent.KEYCODE_DPAD_CENTER);
        result.put("ok", KeyEvent.KEYCODE_DPAD_CENTER);
        result.put("volume_up", KeyEvent.KEYCODE_VOLUME_UP);
        result.put("volume_down", KeyEvent.KEYCODE_VOLUME_DOWN);
        result.put("power", KeyEvent.KEYCODE_POWER);
        result.put("camera", KeyEvent.KEYCODE_CAMERA);
        result.put("clear", KeyEvent.KEYCODE_CLEAR);
        // Letters use the single lowercase characters "a" to "z"; an uppercase "A" has no entry.
        result.put("a", KeyEvent.KEYCODE_A);
        result.put("b", KeyEvent.KEYCODE_B);
        result.put("c", KeyEvent.KEYCODE_C);
        result.put("d", KeyEvent.KEYCODE_D);
        result.put("e", KeyEvent.KEYCODE_E);
        result.put("f", KeyEvent.KEYCODE_F);
        result.put("g", KeyEvent.KEYCODE_G);
        result.put("h", KeyEvent.KEYCODE_H);
        result.put("i", KeyEvent.KEYCODE_I);
        result.put("j", KeyEvent.KEYCODE_J);
        result.put("k", KeyEvent.KEYCODE_K);
        result.put("l", KeyEvent.KEYCODE_L);
        result.put("m", KeyEvent.KEYCODE_M);
        result.put("n", KeyEvent.KEYCODE_N);
        result.put("o", KeyEvent.KEYCODE_O);
        result.put("p", KeyEvent.KEYCODE_P);
        result.put("q", KeyEvent.KEYCODE_Q);
        result.put("r", KeyEvent.KEYCODE_R);
        result.put("s", KeyEvent.KEYCODE_S);
        result.put("t", KeyEvent.KEYCODE_T);
        result.put("u", KeyEvent.KEYCODE_U);
        result.put("v", KeyEvent.KEYCODE_V);
        result.put("w", KeyEvent.KEYCODE_W);
        result.put("x", KeyEvent.KEYCODE_X);
        result.put("y", KeyEvent.KEYCODE_Y);
        result.put("z", KeyEvent.KEYCODE_Z);
        result.put("comma", KeyEvent.KEYCODE_COMMA);
        // "period" and "dot" are aliases of KEYCODE_PERIOD.
        result.put("period", KeyEvent.KEYCODE_PERIOD);
        result.put("dot", KeyEvent.KEYCODE_PERIOD);
        // For alt, shift and ctrl, the bare name is an alias of the left-hand key, so "alt" equals
        // "alt_left".
        result.put("alt", KeyEvent.KEYCODE_ALT_LEFT);
        result.put("alt_left", KeyEvent.KEYCODE_ALT_LEFT);
        result.put("alt_right", KeyEvent.KEYCODE_ALT_RIGHT);
        result.put("shift", KeyEvent.KEYCODE_SHIFT_LEFT);
        result.put("shift_left", KeyEvent.KEYCODE_SHIFT_LEFT);
        result.put("shift_right", KeyEvent.KEYCODE_SHIFT_RIGHT);
        result.put("tab", KeyEvent.KEYCODE_TAB);
        result.put("space", KeyEvent.KEYCODE_SPACE);
        result.put("sym", KeyEvent.KEYCODE_SYM);
        // "web" and "mail" are aliases of KEYCODE_EXPLORER and KEYCODE_ENVELOPE.
        result.put("explorer", KeyEvent.KEYCODE_EXPLORER);
        result.put("web", KeyEvent.KEYCODE_EXPLORER);
        result.put("envelope", KeyEvent.KEYCODE_ENVELOPE);
        result.put("mail", KeyEvent.KEYCODE_ENVELOPE);
        // "enter" and "return" both give KEYCODE_ENTER, so KeyNames.RETURN_KEY resolves to the
        // enter key.
        result.put("enter", KeyEvent.KEYCODE_ENTER);
        result.put("return", KeyEvent.KEYCODE_ENTER);
        // "backspace" maps to KEYCODE_DEL, Android's delete-backward key, while "del" and
        // "forward_del" below map to KEYCODE_FORWARD_DEL.
        result.put("backspace", KeyEvent.KEYCODE_DEL);
        result.put("grave", KeyEvent.KEYCODE_GRAVE);
        result.put("minus", KeyEvent.KEYCODE_MINUS);
        // "equal"/"equals", "divide"/"slash" and "add"/"plus" are further alias pairs sharing one
        // code each.
        result.put("equal", KeyEvent.KEYCODE_EQUALS);
        result.put("equals", KeyEvent.KEYCODE_EQUALS);
        result.put("left_bracket", KeyEvent.KEYCODE_LEFT_BRACKET);
        result.put("right_bracket", KeyEvent.KEYCODE_RIGHT_BRACKET);
        result.put("backslash", KeyEvent.KEYCODE_BACKSLASH);
        result.put("semicolon", KeyEvent.KEYCODE_SEMICOLON);
        result.put("apostrophe", KeyEvent.KEYCODE_APOSTROPHE);
        result.put("divide", KeyEvent.KEYCODE_SLASH);
        result.put("slash", KeyEvent.KEYCODE_SLASH);
        result.put("at", KeyEvent.KEYCODE_AT);
        result.put("num", KeyEvent.KEYCODE_NUM);
        result.put("headsethook", KeyEvent.KEYCODE_HEADSETHOOK);
        result.put("focus", KeyEvent.KEYCODE_FOCUS);
        result.put("add", KeyEvent.KEYCODE_PLUS);
        result.put("plus", KeyEvent.KEYCODE_PLUS);
        result.put("menu", KeyEvent.KEYCODE_MENU);
        result.put("notification", KeyEvent.KEYCODE_NOTIFICATION);
        result.put("search", KeyEvent.KEYCODE_SEARCH);
        // This entry is replaced by the later put of "media_pause". The name therefore ends up as
        // KEYCODE_MEDIA_PAUSE, and no name in this table yields KEYCODE_MEDIA_PLAY_PAUSE.
        result.put("media_pause", KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        result.put("media_stop", KeyEvent.KEYCODE_MEDIA_STOP);
        result.put("media_next", KeyEvent.KEYCODE_MEDIA_NEXT);
        result.put("media_previous", KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        result.put("media_rewind", KeyEvent.KEYCODE_MEDIA_REWIND);
        result.put("media_fforward", KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
        result.put("mute", KeyEvent.KEYCODE_MUTE);
        result.put("page_up", KeyEvent.KEYCODE_PAGE_UP);
        result.put("page_down", KeyEvent.KEYCODE_PAGE_DOWN);
        result.put("pictsymbols", KeyEvent.KEYCODE_PICTSYMBOLS);
        result.put("switch_charset", KeyEvent.KEYCODE_SWITCH_CHARSET);
        // These are the gamepad letter and shoulder buttons; the numbered generic buttons appear
        // later as "gamepad_1" to "gamepad_16".
        result.put("button_a", KeyEvent.KEYCODE_BUTTON_A);
        result.put("button_b", KeyEvent.KEYCODE_BUTTON_B);
        result.put("button_c", KeyEvent.KEYCODE_BUTTON_C);
        result.put("button_x", KeyEvent.KEYCODE_BUTTON_X);
        result.put("button_y", KeyEvent.KEYCODE_BUTTON_Y);
        result.put("button_z", KeyEvent.KEYCODE_BUTTON_Z);
        result.put("button_l1", KeyEvent.KEYCODE_BUTTON_L1);
        result.put("button_r1", KeyEvent.KEYCODE_BUTTON_R1);
        result.put("button_l2", KeyEvent.KEYCODE_BUTTON_L2);
        result.put("button_r2", KeyEvent.KEYCODE_BUTTON_R2);
        result.put("button_thumbl", KeyEvent.KEYCODE_BUTTON_THUMBL);
        result.put("button_thumbr", KeyEvent.KEYCODE_BUTTON_THUMBR);
        result.put("button_start", KeyEvent.KEYCODE_BUTTON_START);
        result.put("button_select", KeyEvent.KEYCODE_BUTTON_SELECT);
        result.put("button_mode", KeyEvent.KEYCODE_BUTTON_MODE);
        result.put("escape", KeyEvent.KEYCODE_ESCAPE);
        result.put("del", KeyEvent.KEYCODE_FORWARD_DEL);
        result.put("forward_del", KeyEvent.KEYCODE_FORWARD_DEL);
        result.put("ctrl", KeyEvent.KEYCODE_CTRL_LEFT);
        result.put("ctrl_left", KeyEvent.KEYCODE_CTRL_LEFT);
        result.put("ctrl_right", KeyEvent.KEYCODE_CTRL_RIGHT);
        // "caps_lock" and "capslock" are spelling aliases of one code.
        result.put("caps_lock", KeyEvent.KEYCODE_CAPS_LOCK);
        result.put("capslock", KeyEvent.KEYCODE_CAPS_LOCK);
        result.put("scroll_lock", KeyEvent.KEYCODE_SCROLL_LOCK);
        result.put("meta_left", KeyEvent.KEYCODE_META_LEFT);
        result.put("meta_right", KeyEvent.KEYCODE_META_RIGHT);
        result.put("function", KeyEvent.KEYCODE_FUNCTION);
        result.put("sysrq", KeyEvent.KEYCODE_SYSRQ);
        result.put("break", KeyEvent.KEYCODE_BREAK);
        result.put("move_home", KeyEvent.KEYCODE_MOVE_HOME);
        result.put("move_end", KeyEvent.KEYCODE_MOVE_END);
        result.put("insert", KeyEvent.KEYCODE_INSERT);
        result.put("forward", KeyEvent.KEYCODE_FORWARD);
        result.put("media_play", KeyEvent.KEYCODE_MEDIA_PLAY);
        // Overwrites the earlier "media_pause" entry, because HashMap.put keeps one value per key.
        result.put("media_pause", KeyEvent.KEYCODE_MEDIA_PAUSE);
        result.put("media_close", KeyEvent.KEYCODE_MEDIA_CLOSE);
        result.put("media_eject", KeyEvent.KEYCODE_MEDIA_EJECT);
        result.put("media_record", KeyEvent.KEYCODE_MEDIA_RECORD);
        // Function keys F1 to F12 are named "f1" to "f12", while "f" alone is the letter F.
        result.put("f1", KeyEvent.KEYCODE_F1);
        result.put("f2", KeyEvent.KEYCODE_F2);
        result.put("f3", KeyEvent.KEYCODE_F3);
        result.put("f4", KeyEvent.KEYCODE_F4);
        result.put("f5", KeyEvent.KEYCODE_F5);
        result.put("f6", KeyEvent.KEYCODE_F6);
        result.put("f7", KeyEvent.KEYCODE_F7);
        result.put("f8", KeyEvent.KEYCODE_F8);
        result.put("f9", KeyEvent.KEYCODE_F9);
        result.put("f10", KeyEvent.KEYCODE_F10);
        result.put("f11", KeyEvent.KEYCODE_F11);
        result.put("f12", KeyEvent.KEYCODE_F12);
        result.put("num_lock", KeyEvent.KEYCODE_NUM_LOCK);
        // Numpad digits get their own codes, distinct from those of "0" to "9" above.
        result.put("numpad_0", KeyEvent.KEYCODE_NUMPAD_0);
        result.put("numpad_1", KeyEvent.KEYCODE_NUMPAD_1);
        result.put("numpad_2", KeyEvent.KEYCODE_NUMPAD_2);
        result.put("numpad_3", KeyEvent.KEYCODE_NUMPAD_3);
        result.put("numpad_4", KeyEvent.KEYCODE_NUMPAD_4);
        result.put("numpad_5", KeyEvent.KEYCODE_NUMPAD_5);
        result.put("numpad_6", KeyEvent.KEYCODE_NUMPAD_6);
        result.put("numpad_7", KeyEvent.KEYCODE_NUMPAD_7);
        result.put("numpad_8", KeyEvent.KEYCODE_NUMPAD_8);
        result.put("numpad_9", KeyEvent.KEYCODE_NUMPAD_9);
        result.put("numpad_divide", KeyEvent.KEYCODE_NUMPAD_DIVIDE);
        result.put("numpad_multiply", KeyEvent.KEYCODE_NUMPAD_MULTIPLY);
        // "asterisk" and, two lines down, "separator" are aliases of the numpad multiply and
        // numpad dot codes.
        result.put("asterisk", KeyEvent.KEYCODE_NUMPAD_MULTIPLY);
        result.put("numpad_subtract", KeyEvent.KEYCODE_NUMPAD_SUBTRACT);
        result.put("numpad_add", KeyEvent.KEYCODE_NUMPAD_ADD);
        result.put("numpad_dot", KeyEvent.KEYCODE_NUMPAD_DOT);
        result.put("separator", KeyEvent.KEYCODE_NUMPAD_DOT);
        result.put("numpad_comma", KeyEvent.KEYCODE_NUMPAD_COMMA);
        result.put("numpad_enter", KeyEvent.KEYCODE_NUMPAD_ENTER);
        result.put("numpad_equals", KeyEvent.KEYCODE_NUMPAD_EQUALS);
        result.put("numpad_left_paren", KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN);
        result.put("numpad_right_paren", KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN);
        // This numpad-prefixed name gives KEYCODE_VOLUME_MUTE, whereas "mute" above gives
        // KEYCODE_MUTE.
        result.put("numpad_volume_mute", KeyEvent.KEYCODE_VOLUME_MUTE);
        result.put("info", KeyEvent.KEYCODE_INFO);
        // Most "tv_" names drop the prefix in the constant, so "tv_channel_up" gives
        // KEYCODE_CHANNEL_UP, while "tv_power" and "tv_input" keep it.
        result.put("tv_channel_up", KeyEvent.KEYCODE_CHANNEL_UP);
        result.put("tv_channel_down", KeyEvent.KEYCODE_CHANNEL_DOWN);
        result.put("tv_zoom_in", KeyEvent.KEYCODE_ZOOM_IN);
        result.put("tv_zoom_out", KeyEvent.KEYCODE_ZOOM_OUT);
        result.put("tv", KeyEvent.KEYCODE_TV);
        result.put("tv_window", KeyEvent.KEYCODE_WINDOW);
        result.put("tv_guide", KeyEvent.KEYCODE_GUIDE);
        result.put("tv_dvr", KeyEvent.KEYCODE_DVR);
        result.put("tv_bookmark", KeyEvent.KEYCODE_BOOKMARK);
        result.put("tv_captions", KeyEvent.KEYCODE_CAPTIONS);
        result.put("settings", KeyEvent.KEYCODE_SETTINGS);
        result.put("tv_power", KeyEvent.KEYCODE_TV_POWER);
        result.put("tv_input", KeyEvent.KEYCODE_TV_INPUT);
        result.put("stb_power", KeyEvent.KEYCODE_STB_POWER);
        result.put("stb_input", KeyEvent.KEYCODE_STB_INPUT);
        result.put("avr_power", KeyEvent.KEYCODE_AVR_POWER);
        result.put("avr_input", KeyEvent.KEYCODE_AVR_INPUT);
        result.put("tv_prog_red", KeyEvent.KEYCODE_PROG_RED);
        result.put("tv_prog_green", KeyEvent.KEYCODE_PROG_GREEN);
        result.put("tv_prog_yellow", KeyEvent.KEYCODE_PROG_YELLOW);
        result.put("tv_prog_blue", KeyEvent.KEYCODE_PROG_BLUE);
        // "recent" maps to KEYCODE_APP_SWITCH, the code KeyNames.RECENT_KEY resolves to.
        result.put("recent", KeyEvent.KEYCODE_APP_SWITCH);
        result.put("gamepad_1", KeyEvent.KEYCODE_BUTTON_1);
        result.put("gamepad_2", KeyEvent.KEYCODE_BUTTON_2);
        result.put("gamepad_3", KeyEvent.KEYCODE_BUTTON_3);
        result.put("gamepad_4", KeyEvent.KEYCODE_BUTTON_4);
        result.put("gamepad_5", KeyEvent.KEYCODE_BUTTON_5);
        result.put("gamepad_6", KeyEvent.KEYCODE_BUTTON_6);
        result.put("gamepad_7", KeyEvent.KEYCODE_BUTTON_7);
        result.put("gamepad_8", KeyEvent.KEYCODE_BUTTON_8);
        result.put("gamepad_9", KeyEvent.KEYCODE_BUTTON_9);
        result.put("gamepad_10", KeyEvent.KEYCODE_BUTTON_10);
        result.put("gamepad_11", KeyEvent.KEYCODE_BUTTON_11);
        result.put("gamepad_12", KeyEvent.KEYCODE_BUTTON_12);
        result.put("gamepad_13", KeyEvent.KEYCODE_BUTTON_13);
        result.put("gamepad_14", KeyEvent.KEYCODE_BUTTON_14);
        result.put("gamepad_15", KeyEvent.KEYCODE_BUTTON_15);
        result.put("gamepad_16", KeyEvent.KEYCODE_BUTTON_16);
        result.put("lang_switch", KeyEvent.KEYCODE_LANGUAGE_SWITCH);
        result.put("manner_mode", KeyEvent.KEYCODE_MANNER_MODE);
        result.put("3d_mode", KeyEvent.KEYCODE_3D_MODE);
        result.put("contacts", KeyEvent.KEYCODE_CONTACTS);
        result.put("calendar", KeyEvent.KEYCODE_CALENDAR);
        result.put("music", KeyEvent.KEYCODE_MUSIC);
        result.put("calculator", KeyEvent.KEYCODE_CALCULATOR);
        // These are Japanese input keys, mapped one to one by name.
        result.put("zenkaku_hankaku", KeyEvent.KEYCODE_ZENKAKU_HANKAKU);
        result.put("eisu", KeyEvent.KEYCODE_EISU);
        result.put("muhenkan", KeyEvent.KEYCODE_MUHENKAN);
        result.put("henkan", KeyEvent.KEYCODE_HENKAN);
        result.put("katakana_hiragana", KeyEvent.KEYCODE_KATAKANA_HIRAGANA);
        result.put("yen", KeyEvent.KEYCODE_YEN);
        result.put("ro", KeyEvent.KEYCODE_RO);
        result.put("kana", KeyEvent.KEYCODE_KANA);
        result.put("assist", KeyEvent.KEYCODE_ASSIST);

        // Only the static field initializer calls this, once per class load.
        return result;
    }

    /**
     * Keys are numeric codes from clients. Several codes share a target, so mapping a KeyEvent
     * code back to a client code is not unique.
     */
    private static Map<Integer, Integer> buildKeyEventMap() {
        // Insertion order carries no meaning here because HashMap lookups do not depend on it,
        // which is why 162 and 163 can follow 164 and 165.
        Map<Integer, Integer> result = new HashMap<Integer, Integer>();

        // Codes 8, 9 and 13 give backspace (KEYCODE_DEL), tab and enter; 108 further down also
        // gives enter.
        result.put(8, KeyEvent.KEYCODE_DEL);
        result.put(9, KeyEvent.KEYCODE_TAB);
        result.put(13, KeyEvent.KEYCODE_ENTER);
        // Both 16 and 160 give KEYCODE_SHIFT_LEFT; only 161 gives the right shift.
        result.put(16, KeyEvent.KEYCODE_SHIFT_LEFT);
        // 17 produces left control.
        result.put(17, KeyEvent.KEYCODE_CTRL_LEFT);
        // 27 gives KEYCODE_BACK, not KEYCODE_ESCAPE, so the name table's "escape" has no numeric
        // counterpart here.
        result.put(27, KeyEvent.KEYCODE_BACK);
        result.put(32, KeyEvent.KEYCODE_SPACE);
        result.put(35, KeyEvent.KEYCODE_MOVE_END);
        result.put(36, KeyEvent.KEYCODE_MOVE_HOME);
        // Codes 37 to 40 run left, up, right, down, in that order.
        result.put(37, KeyEvent.KEYCODE_DPAD_LEFT);
        result.put(38, KeyEvent.KEYCODE_DPAD_UP);
        result.put(39, KeyEvent.KEYCODE_DPAD_RIGHT);
        result.put(40, KeyEvent.KEYCODE_DPAD_DOWN);
        result.put(45, KeyEvent.KEYCODE_INSERT);
        result.put(46, KeyEvent.KEYCODE_FORWARD_DEL);
        // Codes 48 to 57 map in sequence to the digits 0 to 9; for example, 53 gives KEYCODE_5.
        result.put(48, KeyEvent.KEYCODE_0);
        result.put(49, KeyEvent.KEYCODE_1);
        result.put(50, KeyEvent.KEYCODE_2);
        result.put(51, KeyEvent.KEYCODE_3);
        result.put(52, KeyEvent.KEYCODE_4);
        result.put(53, KeyEvent.KEYCODE_5);
        result.put(54, KeyEvent.KEYCODE_6);
        result.put(55, KeyEvent.KEYCODE_7);
        result.put(56, KeyEvent.KEYCODE_8);
        result.put(57, KeyEvent.KEYCODE_9);
        // Codes 65 to 90 cover the letters A to Z in order, so 65 gives KEYCODE_A, 77 gives
        // KEYCODE_M and 90 gives KEYCODE_Z.
        result.put(65, KeyEvent.KEYCODE_A);
        result.put(66, KeyEvent.KEYCODE_B);
        result.put(67, KeyEvent.KEYCODE_C);
        result.put(68, KeyEvent.KEYCODE_D);
        result.put(69, KeyEvent.KEYCODE_E);
        result.put(70, KeyEvent.KEYCODE_F);
        result.put(71, KeyEvent.KEYCODE_G);
        result.put(72, KeyEvent.KEYCODE_H);
        result.put(73, KeyEvent.KEYCODE_I);
        result.put(74, KeyEvent.KEYCODE_J);
        result.put(75, KeyEvent.KEYCODE_K);
        result.put(76, KeyEvent.KEYCODE_L);
        result.put(77, KeyEvent.KEYCODE_M);
        result.put(78, KeyEvent.KEYCODE_N);
        result.put(79, KeyEvent.KEYCODE_O);
        result.put(80, KeyEvent.KEYCODE_P);
        result.put(81, KeyEvent.KEYCODE_Q);
        result.put(82, KeyEvent.KEYCODE_R);
        result.put(83, KeyEvent.KEYCODE_S);
        result.put(84, KeyEvent.KEYCODE_T);
        result.put(85, KeyEvent.KEYCODE_U);
        result.put(86, KeyEvent.KEYCODE_V);
        result.put(87, KeyEvent.KEYCODE_W);
        result.put(88, KeyEvent.KEYCODE_X);
        result.put(89, KeyEvent.KEYCODE_Y);
        result.put(90, KeyEvent.KEYCODE_Z);
        // Two codes, 91 and 92, share KEYCODE_MENU.
        result.put(91, KeyEvent.KEYCODE_MENU);
        result.put(92, KeyEvent.KEYCODE_MENU);
        // Codes 96 to 105 are a second digit range with the same targets as 48 to 57; for example,
        // both 97 and 49 give KEYCODE_1.
        result.put(96, KeyEvent.KEYCODE_0);
        result.put(97, KeyEvent.KEYCODE_1);
        result.put(98, KeyEvent.KEYCODE_2);
        result.put(99, KeyEvent.KEYCODE_3);
        result.put(100, KeyEvent.KEYCODE_4);
        result.put(101, KeyEvent.KEYCODE_5);
        result.put(102, KeyEvent.KEYCODE_6);
        result.put(103, KeyEvent.KEYCODE_7);
        result.put(104, KeyEvent.KEYCODE_8);
        result.put(105, KeyEvent.KEYCODE_9);
        // Codes 106 to 111 give star, plus, enter, minus, period and slash; 187, 189, 190 and 191
        // below repeat plus, minus, period and slash.
        result.put(106, KeyEvent.KEYCODE_STAR);
        result.put(107, KeyEvent.KEYCODE_PLUS);
        result.put(108, KeyEvent.KEYCODE_ENTER);
        result.put(109, KeyEvent.KEYCODE_MINUS);
        result.put(110, KeyEvent.KEYCODE_PERIOD);
        result.put(111, KeyEvent.KEYCODE_SLASH);
        // No code from 112 to 143 is mapped, so translateKeyEvent returns null for them and
        // KeyToTouchHandler forwards nothing.
        result.put(144, KeyEvent.KEYCODE_NUM_LOCK);
        result.put(145, KeyEvent.KEYCODE_SCROLL_LOCK);
        // Codes 160 to 165 give left and right shift, ctrl and alt in pairs.
        result.put(160, KeyEvent.KEYCODE_SHIFT_LEFT);
        result.put(161, KeyEvent.KEYCODE_SHIFT_RIGHT);
        result.put(164, KeyEvent.KEYCODE_ALT_LEFT);
        result.put(165, KeyEvent.KEYCODE_ALT_RIGHT);
        result.put(162, KeyEvent.KEYCODE_CTRL_LEFT);
        result.put(163, KeyEvent.KEYCODE_CTRL_RIGHT);
        // Codes 173 to 175 give mute, volume down and volume up; this mute is KEYCODE_VOLUME_MUTE.
        result.put(173, KeyEvent.KEYCODE_VOLUME_MUTE);
        result.put(174, KeyEvent.KEYCODE_VOLUME_DOWN);
        result.put(175, KeyEvent.KEYCODE_VOLUME_UP);
        // Codes 186 to 192 and 219 to 222 give punctuation; 187 yields KEYCODE_PLUS, not
        // KEYCODE_EQUALS.
        result.put(186, KeyEvent.KEYCODE_SEMICOLON);
        result.put(187, KeyEvent.KEYCODE_PLUS);
        result.put(188, KeyEvent.KEYCODE_COMMA);
        result.put(189, KeyEvent.KEYCODE_MINUS);
        result.put(190, KeyEvent.KEYCODE_PERIOD);
        result.put(191, KeyEvent.KEYCODE_SLASH);
        result.put(192, KeyEvent.KEYCODE_GRAVE);
        result.put(219, KeyEvent.KEYCODE_LEFT_BRACKET);
        result.put(220, KeyEvent.KEYCODE_BACKSLASH);
        result.put(221, KeyEvent.KEYCODE_RIGHT_BRACKET);
        result.put(222, KeyEvent.KEYCODE_APOSTROPHE);
        // 226 shares KEYCODE_BACKSLASH with 220.
        result.put(226, KeyEvent.KEYCODE_BACKSLASH);

        return result;
    }
}
