package com.jalrorio.magnetbasics;

/**
 * Temporary storage credentials handed out by the backup account server for one device.
 */
public class AccessKeyInfo {
    public String access_key = "";
    public String secret_key = "";
    public String session_token = "";
    public String expiration_date = "";
    public String bucket = "";
    public String region = "";
}
