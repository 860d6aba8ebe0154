package com.garnenex.common;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int md_now;
        public static final int md_second;
        public static final int md_second_prefix;
        public static final int md_seconds;
        public static final int md_minute;
        public static final int md_minute_prefix;
        public static final int md_minutes;
        public static final int md_hour;
        public static final int md_hour_prefix;
        public static final int md_hours;
        public static final int md_yesterday;
        public static final int md_today;
        public static final int md_day_at;
        public static final int md_tomorrow;
        public static final int md_day;
        public static final int md_days;
        public static final int md_month;
        public static final int md_months;
        public static final int md_time_ago;
        public static final int md_year;
        public static final int md_years;
        public static final int md_week;
        public static final int md_weeks;
        public static final int md_unknown;

        static {
            md_now = 2131755909;
            md_second = 2131755910;
            md_second_prefix = 2131755911;
            md_seconds = 2131755912;
            md_minute = 2131755904;
            md_minute_prefix = 2131755905;
            md_minutes = 2131755906;
            md_hour = 2131755901;
            md_hour_prefix = 2131755902;
            md_hours = 2131755903;
            md_yesterday = 2131755921;
            md_today = 2131755914;
            md_day_at = 2131755899;
            md_tomorrow = 2131755915;
            md_day = 2131755898;
            md_days = 2131755900;
            md_month = 2131755907;
            md_months = 2131755908;
            md_time_ago = 2131755913;
            md_year = 2131755919;
            md_years = 2131755920;
            md_week = 2131755917;
            md_weeks = 2131755918;
            md_unknown = 2131755916;
        }

        private string() {
        }
    }
}
