/*
 * Holds the string and int constants used in the protocol, grouped by the comments, and offers
 * collectAnnotatedKeys. That method reads the constants by reflection and returns the values of
 * the String constants marked DefaultedKey. Each call builds a new set, so a caller may change it
 * freely. Int constants are never collected, because only fields whose declared type is exactly
 * String pass the check.
 */
package com.mivilin.rescuesdk.internal;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ProtocolKeys {

    /**
     * Collects public static constant strings that have {@link com.mivilin.rescuesdk.internal.DefaultedKey} annotation.
     *
     * @return set of strings
     */
    public static Set<String> collectAnnotatedKeys() {
        // A fresh set on every call; equal values would merge into one entry, but all annotated
        // values here are distinct, so there are at most 37 entries.
        Set<String> keys = new HashSet<String>();
        // getDeclaredFields lists only fields declared in this class, in no set order, which
        // doesn't matter since they go into a set.
        final Field[] protocolkeysFields = ProtocolKeys.class.getDeclaredFields();
        for (Field field : protocolkeysFields) {
            // The type must equal String exactly, so int fields such as TYPE_3 or ID_0 fail even
            // if they are annotated.
            if (field.getType().equals(String.class) && field.isAnnotationPresent(DefaultedKey.class)) {
                try {
                    // get(null) reads a static field without an instance; the String fields here
                    // are all public static, so they are readable.
                    keys.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    // allowed to ignore
                }
            }
        }
        // Example: given that DefaultedKey is kept at run time, the set contains
        // "ACTION.BatteryInfo" and "RC" but not "ACTION.EvtDash" or "OS.NAME".
        return keys;
    }

    // Commands supported by agent
    @DefaultedKey
    public static final String ACTION_BATTERY_INFO = "ACTION.BatteryInfo";
    /**
     * This key, ACTION_BATTERY_INFO above and ACTION_DRIVE_LIST below are annotated and so
     * collected.
     */
    @DefaultedKey
    public static final String ACTION_LINE_INFO = "ACTION.LineInfo";
    @DefaultedKey
    public static final String ACTION_DRIVE_LIST = "ACTION.DriveList";
    /**
     * From here to ACTION_AUTO_RUN no constant carries DefaultedKey; ACTION_DRV_LIST and
     * ACTION_DRIVE_LIST are different strings.
     */
    public static final String ACTION_EVT_DASH = "ACTION.EvtDash";
    public static final String ACTION_EVT_DUMP = "ACTION.EvtDump";
    public static final String ACTION_EVT_INFO = "ACTION.EvtInfo";
	public static final String ACTION_TASK_LIST = "ACTION.TaskList";
	public static final String ACTION_DRV_LIST = "ACTION.DrvList";
    public static final String ACTION_SESS_TOKEN = "ACTION.SessToken";
	public static final String ACTION_AUTO_RUN = "ACTION.AutoRun";
    @DefaultedKey
    public static final String ACTION_APP_LIST = "ACTION.AppList";
    /**
     * The constants from ACTION_STARTUP_LIST to ACTION_BB_APP_LIST are plain and are not in the
     * collected set.
     */
    public static final String ACTION_STARTUP_LIST = "ACTION.StartupList";
    public static final String ACTION_EXTENSIONS = "ACTION.Extensions";
    public static final String ACTION_LOGIN_ITEMS = "ACTION.LoginItems";
    public static final String ACTION_BB_SERVICE_BOOK = "ACTION.BBServiceBook";
    public static final String ACTION_BB_MODULES = "ACTION.BBModules";
    public static final String ACTION_BB_PROC_LIST = "ACTION.BBProcList";
    public static final String ACTION_BB_APP_LIST = "ACTION.BBAppList";
    /**
     * All eight keys from ACTION_LOG_CAT to ACTION_L1_PROPS are annotated and collected.
     */
    @DefaultedKey
    public static final String ACTION_LOG_CAT = "ACTION.LogCat";
    @DefaultedKey
    public static final String ACTION_STORAGE = "ACTION.Storage";
    @DefaultedKey
    public static final String ACTION_L1_APP_IDS = "ACTION.L1AppIDs";
    @DefaultedKey
    public static final String ACTION_L1_BATTERY = "ACTION.L1Battery";
    @DefaultedKey
    public static final String ACTION_L1_SYSTEM = "ACTION.L1System";
    @DefaultedKey
    public static final String ACTION_L1_MOBILE_NETWORK = "ACTION.L1MobileNetwork";
    @DefaultedKey
    public static final String ACTION_L1_CONNECTION = "ACTION.L1Connection";
    @DefaultedKey
    public static final String ACTION_L1_PROPS = "ACTION.L1Props";

    // System configuration keys
    public static final String OS_NAME_KEY = "OS.NAME";
    /**
     * None of the system configuration keys is annotated, so collectAnnotatedKeys skips them all.
     */
    public static final String OS_VERSION_KEY = "OS.VER";
    public static final String OS_BASEBAND_KEY = "OS.BASEBANDNUMBER";
    public static final String OS_BUILD_KEY = "OS.BUILDNUMBER";
    public static final String OS_VER_MAJOR_KEY = "OSVerMajor";
    public static final String OS_VER_MINOR_KEY = "OSVerMinor";
    public static final String OS_VER_BUILD_KEY = "OSVerBuild";
    public static final String OS_VER_BUGFIX_KEY = "OSVerBugFix";
    public static final String DEVICE_TYPE_KEY = "DeviceType";
    public static final String OS_KEY = "OS";    //No dot
    public static final String USER_KEY = "User";
    public static final String MODE_KEY = "Mode";
    public static final String EMBEDDED_SCRIPT_KEY = "EmbeddedScript";
    public static final String NICK_KEY = "Nick";
    public static final String CCK_MSP_KEY = "CckMsp";
    public static final String CCK_PASSCODE_KEY = "CckPasscode";

    // Transport control keys
    public static final String LANGUAGE_KEY = "Language";
    /**
     * The transport control keys up to INITIAL_CHAT_STATE_KEY are plain; from RC_KEY on, all but
     * LAA_KEY and ACTION_CPU_INFO are annotated.
     */
    public static final String CONNECTION_TYPE_KEY = "ConnectionType";
    public static final String OS_64BIT_KEY = "OS64Bit";
    public static final String UAC_KEY = "UAC";
    public static final String MY_AGENT_KEY = "MyAgent";
    public static final String CC_KEY = "CC";
    public static final String UNATTENDED_KEY = "Unattended";
    public static final String AMT_KEY = "AMT";
    public static final String INITIAL_CHAT_STATE_KEY = "InitialChatState";
    @DefaultedKey
    public static final String RC_KEY = "RC";
    @DefaultedKey
    public static final String DV_KEY = "DV";
    @DefaultedKey
    public static final String MEDIA_STREAM_KEY = "MediaStream";
    /**
     * LAA_KEY has no annotation, so it is left out of the collected set, unlike the keys around
     * it.
     */
    public static final String LAA_KEY = "LAA";
    @DefaultedKey
    public static final String FM_KEY = "FM";
    @DefaultedKey
    public static final String ACTION_KILL_PROCESS = "ACTION.KillProcess";
    @DefaultedKey
    public static final String ACTION_UNINSTALL_APP = "ACTION.UninstallApp";
    @DefaultedKey
    public static final String ACTION_LAUNCH_APP = "ACTION.LaunchApp";
    @DefaultedKey
    public static final String ACTION_LAUNCH_SHORTCUT = "ACTION.LaunchShortcut";
    @DefaultedKey
    public static final String ACTION_PROC_LIST = "ACTION.ProcList";
    @DefaultedKey
    public static final String ACTION_SVC_LIST = "ACTION.SvcList";
    @DefaultedKey
    public static final String ACTION_OS_INFO = "ACTION.OSInfo";
    /**
     * ACTION_CPU_INFO is not annotated, although ACTION_OS_INFO and ACTION_MEM_INFO around it are.
     */
    public static final String ACTION_CPU_INFO = "ACTION.CPUInfo";
    @DefaultedKey
    public static final String ACTION_MEM_INFO = "ACTION.MemInfo";

    /**
     * Several int constants share a value across prefixes, for example TYPE_3 and KIND_3 are both
     * 3, so code that compares only the int can't tell them apart.
     */
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;

    // Miscelaneous
    public static final String DEVICE_CONFIG_BT = "DeviceConfigBT";
    /**
     * Of the miscellaneous keys, only FILE_RECV, CAPTURE_LOG and L1_DASHBOARD are collected.
     */
    public static final String DEVICE_CONFIG_APN = "DeviceConfigAPN";
    public static final String APN_MCC = "APNMCC";
    public static final String APN_MNC = "APNMNC";
    @DefaultedKey
    public static final String FILE_RECV = "FileRecv";
    @DefaultedKey
    public static final String CAPTURE_LOG = "CaptureLog";
    public static final String MANUAL_CHAT = "ManualChat";
    @DefaultedKey
    public static final String L1_DASHBOARD = "L1Dashboard";
    public static final String NO_VISUAL_EFFECTS = "NoVisualEffects";

    // Initial group states
    public static final String STATE_ENABLED = "enabled";
    /**
     * None of the group state strings is annotated.
     */
    public static final String STATE_DISABLED = "disabled";
    public static final String STATE_IN_PROGRESS = "inprogress";
    public static final String STATE_ADMIN_NEEDED = "admin_needed";

    // Operating system
    public static final String OS_WIN9X = "Win9x";
    /**
     * None of the operating system strings is annotated, so none is collected.
     */
    public static final String OS_WINNT = "WinNT";
    public static final String OS_WIN_MOBILE = "WinMobile";
    public static final String OS_MAC = "MAC";
    public static final String OS_SYMBIAN = "Symbian";
    public static final String OS_BLACKBERRY = "BlackBerry";
    public static final String OS_ANDROID = "Android";

    // Work modes
    public static final String MODE_RESTRICTED = "Restricted";
    public static final String MODE_ADMIN = "Admin";
    public static final String MODE_RADMIN = "RAdmin";
    public static final String MODE_STANDALONE = "Standalone";
    public static final String MODE_SERVICE = "Service";
    /**
     * AMT_VER_MAJOR stands here, while AMT_VER_MINOR, AMT_VER_BUILD, AMT_VER_HOTFIX and
     * AMT_CONTRACTS appear further down among the int constants; none of them is collected.
     */
    public static final String AMT_VER_MAJOR = "AMTVerMajor";

    /**
     * All eight constants from ACTION_L1_SET_WIFI to ACTION_EMAIL_ACCOUNTS are annotated and
     * collected.
     */
    @DefaultedKey
    public static final String ACTION_L1_SET_WIFI = "ACTION.L1SetWifi";
    @DefaultedKey
    public static final String ACTION_L1_SET_APN = "ACTION.L1SetAPN";
    @DefaultedKey
    public static final String ACTION_L1_SET_AUTOBRIGHTNESS = "ACTION.L1SetAutobrightness";
    @DefaultedKey
    public static final String ACTION_L1_SET_BLUETOOTH = "ACTION.L1SetBluetooth";
    @DefaultedKey
    public static final String ACTION_L1_SET_GPS = "ACTION.L1SetGPS";
    @DefaultedKey
    public static final String ACTION_L1_SET_WEB_SHORTCUT = "ACTION.L1SetWebShortcut";
    @DefaultedKey
    public static final String ACTION_L1_SET_SCREEN_TIMEOUT = "ACTION.L1SetScreenTimeout";
    @DefaultedKey
    public static final String ACTION_EMAIL_ACCOUNTS = "ACTION.EmailAccounts";

    // Android specific keys
    public static final String DEVICE_MANUFACTURER = "DEVICE.MANUFACTURER";
    /**
     * The device manufacturer and model keys are not annotated.
     */
    public static final String DEVICE_MODEL = "DEVICE.MODEL";

    // Admin mode
    @DefaultedKey
    public static final String ACTION_ADMIN_MODE = "ACTION.AdminMode";

    // Events.
    public static final String EVT_APPLICATION = "EVT.Application";
    /**
     * The event keys here, and the reboot and deploy keys below through TWO_WAY_RC, carry no
     * annotation.
     */
    public static final String EVT_SECURITY = "EVT.Security";
    public static final String EVT_SYSTEM = "EVT.System";

    // Reboot
    public static final String REBOOT_NORMAL = "REBOOT.Normal";
    public static final String REBOOT_HARD = "REBOOT.Hard";
    public static final String REBOOT_SAFE = "REBOOT.Safe";
    public static final String AUTO_LOGON = "AutoLogon";
    public static final String DEPLOY_SCRIPT = "DEPLOY.Script";
    public static final String DEPLOY_CC = "DEPLOY.CC";
    public static final String TECH_COLLAB = "TechCollab";
    public static final String TWO_WAY_RC = "TwoWayRC";

    /**
     * PUSH_CUSTOMER_SURVEY is collected, while CUSTOMER_SURVEY and the DEVICE_CONFIG keys after it
     * are not.
     */
    @DefaultedKey
    public static final String PUSH_CUSTOMER_SURVEY = "PushCustomerSurvey";
    public static final String CUSTOMER_SURVEY = "CustomerSurvey";
    public static final String DEVICE_CONFIG = "DeviceConfig";
    public static final String DEVICE_CONFIG_WIFI = "DeviceConfigWifi";
    /**
     * Each constant in the ID, STATE, LEVEL, FLAG and TYPE groups equals the number in its name,
     * so values repeat across groups: ID_2, STATE_2, LEVEL_2 and TYPE_2 are all 2.
     */
    public static final int ID_0 = 0;
    public static final int ID_2 = 2;
    public static final int ID_3 = 3;
    public static final String AMT_VER_MINOR = "AMTVerMinor";
    public static final int ID_4 = 4;
    public static final String AMT_VER_BUILD = "AMTVerBuild";
    public static final String AMT_VER_HOTFIX = "AMTVerHotFix";
    public static final String AMT_CONTRACTS = "AMTContracts";
    public static final int ID_5 = 5;
    public static final int ID_6 = 6;
    public static final int ID_7 = 7;
    public static final int ID_8 = 8;
    public static final int ID_9 = 9;
    public static final int ID_10 = 10;
    public static final int ID_11 = 11;
    public static final int ID_12 = 12;
    public static final int ID_13 = 13;
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    /**
     * With TYPE_3 to TYPE_5 declared earlier, the TYPE constants cover 0 through 5.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
}
