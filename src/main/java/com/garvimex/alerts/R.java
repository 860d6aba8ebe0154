package com.garvimex.alerts;

public final class R {

    private R() {
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int pg_sdk_kinesis_diagnostics;
        public static final int sdk_metric_upload_on_wifi_only;

        static {
            pg_sdk_kinesis_diagnostics = 2131034124;
            sdk_metric_upload_on_wifi_only = 2131034127;
        }

        private bool() {
        }
    }

    public static final class attr {

        public static final int font = 2130968930;
        public static final int fontProviderAuthority = 2130968932;
        public static final int fontProviderCerts = 2130968933;
        public static final int fontProviderFetchStrategy = 2130968934;
        public static final int fontProviderFetchTimeout = 2130968935;
        public static final int fontProviderPackage = 2130968936;
        public static final int fontProviderQuery = 2130968937;
        public static final int fontStyle = 2130968938;
        public static final int fontWeight = 2130968939;

        private attr() {
        }
    }

    public static final class color {

        public static final int notification_action_color_filter = 2131099942;
        public static final int notification_icon_bg_color = 2131099943;
        public static final int ripple_material_light = 2131099973;
        public static final int secondary_text_default_material_light = 2131099978;

        private color() {
        }
    }

    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165268;
        public static final int compat_button_inset_vertical_material = 2131165269;
        public static final int compat_button_padding_horizontal_material = 2131165270;
        public static final int compat_button_padding_vertical_material = 2131165271;
        public static final int compat_control_corner_material = 2131165272;
        public static final int notification_action_icon_size = 2131165436;
        public static final int notification_action_text_size = 2131165437;
        public static final int notification_big_circle_margin = 2131165438;
        public static final int notification_content_margin_start = 2131165439;
        public static final int notification_large_icon_height = 2131165440;
        public static final int notification_large_icon_width = 2131165441;
        public static final int notification_main_column_padding_top = 2131165442;
        public static final int notification_media_narrow_margin = 2131165443;
        public static final int notification_right_icon_size = 2131165444;
        public static final int notification_right_side_padding_top = 2131165445;
        public static final int notification_small_icon_background_padding = 2131165446;
        public static final int notification_small_icon_size_as_large = 2131165447;
        public static final int notification_subtext_size = 2131165448;
        public static final int notification_top_pad = 2131165449;
        public static final int notification_top_pad_large_text = 2131165450;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int notification_action_background = 2131231195;
        public static final int notification_bg = 2131231196;
        public static final int notification_bg_low = 2131231197;
        public static final int notification_bg_low_normal = 2131231198;
        public static final int notification_bg_low_pressed = 2131231199;
        public static final int notification_bg_normal = 2131231200;
        public static final int notification_bg_normal_pressed = 2131231201;
        public static final int notification_icon_background = 2131231202;
        public static final int notification_template_icon_bg = 2131231203;
        public static final int notification_template_icon_low_bg = 2131231204;
        public static final int notification_tile_bg = 2131231205;
        public static final int notify_panel_notification_icon_bg = 2131231206;

        private drawable() {
        }
    }

    public static final class id {

        public static final int action_container = 2131296277;
        public static final int action_divider = 2131296279;
        public static final int action_image = 2131296280;
        public static final int action_text = 2131296287;
        public static final int actions = 2131296290;
        public static final int async = 2131296353;
        public static final int blocking = 2131296391;
        public static final int chronometer = 2131296450;
        public static final int forever = 2131296680;
        public static final int icon = 2131296730;
        public static final int icon_group = 2131296732;
        public static final int info = 2131296742;
        public static final int italic = 2131296820;
        public static final int line1 = 2131296854;
        public static final int line3 = 2131296855;
        public static final int normal = 2131296984;
        public static final int notification_background = 2131296989;
        public static final int notification_main_column = 2131296990;
        public static final int notification_main_column_container = 2131296991;
        public static final int right_icon = 2131297110;
        public static final int right_side = 2131297111;
        public static final int text = 2131297301;
        public static final int text2 = 2131297302;
        public static final int time = 2131297313;
        public static final int title = 2131297330;

        private id() {
        }
    }

    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131361811;

        private integer() {
        }
    }

    public static final class layout {

        public static final int notification_action = 2131427590;
        public static final int notification_action_tombstone = 2131427591;
        public static final int notification_template_custom_big = 2131427598;
        public static final int notification_template_icon_group = 2131427599;
        public static final int notification_template_part_chronometer = 2131427603;
        public static final int notification_template_part_time = 2131427604;

        private layout() {
        }
    }

    public static final class string {

        public static final int md_day = 2131755898;
        public static final int md_day_at = 2131755899;
        public static final int md_days = 2131755900;
        public static final int md_hour = 2131755901;
        public static final int md_hour_prefix = 2131755902;
        public static final int md_hours = 2131755903;
        public static final int md_minute = 2131755904;
        public static final int md_minute_prefix = 2131755905;
        public static final int md_minutes = 2131755906;
        public static final int md_month = 2131755907;
        public static final int md_months = 2131755908;
        public static final int md_now = 2131755909;
        public static final int md_second = 2131755910;
        public static final int md_second_prefix = 2131755911;
        public static final int md_seconds = 2131755912;
        public static final int md_time_ago = 2131755913;
        public static final int md_today = 2131755914;
        public static final int md_tomorrow = 2131755915;
        public static final int md_unknown = 2131755916;
        public static final int md_week = 2131755917;
        public static final int md_weeks = 2131755918;
        public static final int md_year = 2131755919;
        public static final int md_years = 2131755920;
        public static final int md_yesterday = 2131755921;
        public static final int pg_alert_battery_health_description;
        public static final int pg_alert_battery_health_state_dead;
        public static final int pg_alert_battery_health_state_over_voltage;
        public static final int pg_alert_battery_health_state_unspecified_failure;
        public static final int pg_alert_battery_health_title;
        public static final int pg_alert_group_app_battery_consumption_description;
        public static final int pg_alert_group_app_battery_consumption_title;
        public static final int pg_alert_group_app_data_usage_description;
        public static final int pg_alert_group_app_data_usage_title;
        public static final int pg_alert_group_battery_health_description;
        public static final int pg_alert_group_battery_health_title;
        public static final int pg_alert_group_battery_performance_description;
        public static final int pg_alert_group_battery_performance_title;
        public static final int pg_alert_group_battery_temperature_description;
        public static final int pg_alert_group_battery_temperature_title;
        public static final int pg_alert_group_data_overage_description;
        public static final int pg_alert_group_data_overage_title;
        public static final int pg_alert_group_insecure_wifi_description;
        public static final int pg_alert_group_insecure_wifi_title;
        public static final int pg_alert_group_low_battery_description;
        public static final int pg_alert_group_low_battery_title;
        public static final int pg_alert_group_low_storage_description;
        public static final int pg_alert_group_low_storage_title;
        public static final int pg_alert_group_poor_signal_battery_consumption_description;
        public static final int pg_alert_group_poor_signal_battery_consumption_title;
        public static final int pg_alert_group_rapid_power_description;
        public static final int pg_alert_group_rapid_power_title;
        public static final int pg_alert_group_reboot_description;
        public static final int pg_alert_group_reboot_title;
        public static final int pg_alert_group_rooted_description;
        public static final int pg_alert_group_rooted_title;
        public static final int pg_alert_group_unused_files_description;
        public static final int pg_alert_group_unused_files_title;
        public static final int pg_alert_group_weak_charger_description;
        public static final int pg_alert_group_weak_charger_title;
        public static final int pg_app_battery_consumption_alert_message;
        public static final int pg_app_battery_consumption_alert_title;
        public static final int pg_app_high_data_usage_alert_message;
        public static final int pg_app_high_data_usage_alert_title;
        public static final int pg_battery_performance_alert_message;
        public static final int pg_battery_performance_alert_title;
        public static final int pg_battery_temperature_high_alert_message;
        public static final int pg_battery_temperature_high_alert_title;
        public static final int pg_battery_temperature_low_alert_message;
        public static final int pg_battery_temperature_low_alert_title;
        public static final int pg_data_plan_overage_alert_message_one;
        public static final int pg_data_plan_overage_alert_message_other;
        public static final int pg_data_plan_overage_alert_title;
        public static final int pg_data_plan_overage_alert_title_over_data_limit;
        public static final int pg_gb_suffix;
        public static final int pg_inconsistent_charging_alert_description;
        public static final int pg_inconsistent_charging_alert_title;
        public static final int pg_insecure_wifi_alert_description;
        public static final int pg_insecure_wifi_alert_title_no;
        public static final int pg_insecure_wifi_alert_title_weak;
        public static final int pg_low_battery_alert_message;
        public static final int pg_low_battery_alert_title;
        public static final int pg_mb_suffix;
        public static final int pg_poor_signal_battery_consumption_alert_message;
        public static final int pg_poor_signal_battery_consumption_alert_title;
        public static final int pg_rooted_alert_message;
        public static final int pg_rooted_alert_title;
        public static final int pg_sdk_api_context;
        public static final int pg_sdk_api_host_production;
        public static final int pg_sdk_api_host_staging;
        public static final int pg_sdk_api_port;
        public static final int pg_sdk_api_transport;
        public static final int pg_storage_alert_message;
        public static final int pg_storage_alert_title;
        public static final int pg_twelve_hour_time;
        public static final int pg_unused_files_alert_message;
        public static final int pg_unused_files_alert_title;
        public static final int pg_uptime_notification_message;
        public static final int pg_uptime_notification_title;
        public static final int pg_weak_charger_alert_message;
        public static final int pg_weak_charger_alert_title;
        public static final int status_bar_notification_info_overflow = 2131756372;

        static {
            pg_alert_battery_health_description = 2131756100;
            pg_alert_battery_health_state_dead = 2131756101;
            pg_alert_battery_health_state_over_voltage = 2131756102;
            pg_alert_battery_health_state_unspecified_failure = 2131756103;
            pg_alert_battery_health_title = 2131756104;
            pg_alert_group_app_battery_consumption_description = 2131756105;
            pg_alert_group_app_battery_consumption_title = 2131756106;
            pg_alert_group_app_data_usage_description = 2131756107;
            pg_alert_group_app_data_usage_title = 2131756108;
            pg_alert_group_battery_health_description = 2131756109;
            pg_alert_group_battery_health_title = 2131756110;
            pg_alert_group_battery_performance_description = 2131756111;
            pg_alert_group_battery_performance_title = 2131756112;
            pg_alert_group_battery_temperature_description = 2131756113;
            pg_alert_group_battery_temperature_title = 2131756114;
            pg_alert_group_data_overage_description = 2131756115;
            pg_alert_group_data_overage_title = 2131756116;
            pg_alert_group_insecure_wifi_description = 2131756117;
            pg_alert_group_insecure_wifi_title = 2131756118;
            pg_alert_group_low_battery_description = 2131756119;
            pg_alert_group_low_battery_title = 2131756120;
            pg_alert_group_low_storage_description = 2131756121;
            pg_alert_group_low_storage_title = 2131756122;
            pg_alert_group_poor_signal_battery_consumption_description = 2131756123;
            pg_alert_group_poor_signal_battery_consumption_title = 2131756124;
            pg_alert_group_rapid_power_description = 2131756125;
            pg_alert_group_rapid_power_title = 2131756126;
            pg_alert_group_reboot_description = 2131756127;
            pg_alert_group_reboot_title = 2131756128;
            pg_alert_group_rooted_description = 2131756129;
            pg_alert_group_rooted_title = 2131756130;
            pg_alert_group_unused_files_description = 2131756131;
            pg_alert_group_unused_files_title = 2131756132;
            pg_alert_group_weak_charger_description = 2131756133;
            pg_alert_group_weak_charger_title = 2131756134;
            pg_app_battery_consumption_alert_message = 2131756135;
            pg_app_battery_consumption_alert_title = 2131756136;
            pg_app_high_data_usage_alert_message = 2131756137;
            pg_app_high_data_usage_alert_title = 2131756138;
            pg_battery_performance_alert_message = 2131756139;
            pg_battery_performance_alert_title = 2131756140;
            pg_battery_temperature_high_alert_message = 2131756141;
            pg_battery_temperature_high_alert_title = 2131756142;
            pg_battery_temperature_low_alert_message = 2131756143;
            pg_battery_temperature_low_alert_title = 2131756144;
            pg_data_plan_overage_alert_message_one = 2131756145;
            pg_data_plan_overage_alert_message_other = 2131756146;
            pg_data_plan_overage_alert_title = 2131756147;
            pg_data_plan_overage_alert_title_over_data_limit = 2131756148;
            pg_gb_suffix = 2131756149;
            pg_inconsistent_charging_alert_description = 2131756150;
            pg_inconsistent_charging_alert_title = 2131756151;
            pg_insecure_wifi_alert_description = 2131756152;
            pg_insecure_wifi_alert_title_no = 2131756153;
            pg_insecure_wifi_alert_title_weak = 2131756154;
            pg_low_battery_alert_message = 2131756155;
            pg_low_battery_alert_title = 2131756156;
            pg_mb_suffix = 2131756157;
            pg_poor_signal_battery_consumption_alert_message = 2131756158;
            pg_poor_signal_battery_consumption_alert_title = 2131756159;
            pg_rooted_alert_message = 2131756160;
            pg_rooted_alert_title = 2131756161;
            pg_sdk_api_context = 2131756162;
            pg_sdk_api_host_production = 2131756163;
            pg_sdk_api_host_staging = 2131756164;
            pg_sdk_api_port = 2131756165;
            pg_sdk_api_transport = 2131756166;
            pg_storage_alert_message = 2131756167;
            pg_storage_alert_title = 2131756168;
            pg_twelve_hour_time = 2131756169;
            pg_unused_files_alert_message = 2131756170;
            pg_unused_files_alert_title = 2131756171;
            pg_uptime_notification_message = 2131756172;
            pg_uptime_notification_title = 2131756173;
            pg_weak_charger_alert_message = 2131756174;
            pg_weak_charger_alert_title = 2131756175;
        }

        private string() {
        }
    }

    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131820847;
        public static final int TextAppearance_Compat_Notification_Info = 2131820848;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820850;
        public static final int TextAppearance_Compat_Notification_Time = 2131820853;
        public static final int TextAppearance_Compat_Notification_Title = 2131820855;
        public static final int Widget_Compat_NotificationActionContainer = 2131821060;
        public static final int Widget_Compat_NotificationActionText = 2131821061;

        private style() {
        }
    }

    public static final class styleable {

        public static final int[] FontFamily = {2130968932, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968930, 2130968938, 2130968939};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        private styleable() {
        }
    }
}
