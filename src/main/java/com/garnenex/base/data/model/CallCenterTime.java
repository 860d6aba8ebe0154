package com.garnenex.base.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.garnenex.base.data.dao.CallCenterTimeDao;

import java.util.Date;

/**
 * The call center's hours for one day: open or not (1 is open), the opening time "H:MM" in the
 * given time zone and the open duration in seconds. Rows are matched by their date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(daoClass = CallCenterTimeDao.class, tableName = "call_center_timings")
public class CallCenterTime
{
    @JsonProperty("date")
    @DatabaseField(columnName = "date", dataType = DataType.DATE_LONG)
    public Date date;

    @JsonProperty("is_open")
    @DatabaseField(columnName = "is_open")
    public int isOpen;

    @JsonProperty("start_time")
    @DatabaseField(columnName = "start_time")
    public String startTime;

    @JsonProperty("duration")
    @DatabaseField(columnName = "duration")
    public String duration;

    @JsonProperty("time_zone")
    @DatabaseField(columnName = "time_zone")
    public String timeZone;

    @JsonProperty("is_overridden")
    @DatabaseField(columnName = "is_overridden")
    public int isOverridden;

    /**
     * ORMLite and Jackson need a no-arg constructor
     */
    public CallCenterTime() {
    }
}
