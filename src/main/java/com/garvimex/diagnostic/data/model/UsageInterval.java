/*
 * Groups the BatteryUser entries between startTime and endTime and keeps a running sum of their
 * power. It then turns each user's power into a share of that sum. Add every user through addUser
 * before distributePercents runs, because the shares are computed against whatever total has built
 * up so far.
 */
package com.garvimex.diagnostic.data.model;

import com.garvimex.diagnostic.data.proxy.BatteryUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class UsageInterval {

    public long startTime;
    public long endTime;
    public int index;

    public List<BatteryUser> users;
    public double totalPower;

    public UsageInterval(long startTime, long endTime, int index, int initialCapacity) {
        this(startTime, endTime, index, new ArrayList<BatteryUser>(initialCapacity));
    }

    /**
     * The given list is kept as is and totalPower starts at 0. The power of users already in the
     * list is never counted; only addUser raises the total.
     */
    public UsageInterval(long startTime, long endTime, int index, List<BatteryUser> users) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = index;
        this.users = users;
        totalPower = 0;
    }

    /**
     * Negative when endTime is before startTime; nothing here enforces their order.
     */
    public final long getDuration() {
        return endTime - startTime;
    }

    public final void addUser(BatteryUser user) {
        totalPower += user.getPower();
        users.add(user);
    }

    /**
     * Each share is power divided by totalPower. For example, powers 3 and 1 give a total of 4 and
     * shares 0.75 and 0.25. A total of zero or less sets every share to 0 instead of dividing.
     */
    public final void distributePercents() {
        for (BatteryUser user : users) {
            if (totalPower > 0) {
                user.setPercent(user.getPower() / totalPower);
            } else {
                user.setPercent(0d);
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UsageInterval that = (UsageInterval) o;

        if (index != that.index) return false;
        if (endTime != that.endTime) return false;
        if (Double.compare(that.totalPower, totalPower) != 0) return false;
        if (startTime != that.startTime) return false;
        if (users != null ? !users.equals(that.users) : that.users != null) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result;
        long temp;
        result = (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        temp = Double.doubleToLongBits(totalPower);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + index;
        result = 31 * result + (users != null ? users.hashCode() : 0);
        return result;
    }

    public static List<BatteryUser> fromJsonArray(JSONArray usersJson) throws JSONException {
        List<BatteryUser> users = new ArrayList<>(usersJson.length());
        for (int i = 0; i < usersJson.length(); i++) {
            users.add(BatteryUser.fromJson(usersJson.getJSONObject(i)));
        }
        return users;
    }

}
