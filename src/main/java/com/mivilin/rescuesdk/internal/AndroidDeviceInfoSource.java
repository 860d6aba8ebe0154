package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;

public class AndroidDeviceInfoSource implements DeviceInfoSource {

	/**
	 * Matches lines like "MemTotal: 2048 kB"; group 1 is the number of kilobytes.
	 */
	private static final String MEM_TOTAL_PATTERN = "^MemTotal\\:\\s*?(\\d+).kB";
	private static final String MEM_FREE_PATTERN = "^MemFree\\:\\s*?(\\d+).kB";
	private final Logger logger = InternalLoggerFactory.getLogger(getClass());

	@Override
	public String getBuildId() {
		// Falls back from DISPLAY to ID to the fourth slash-separated part of FINGERPRINT; returns
		// null when none of them is usable.
		if (isValid(Build.DISPLAY)) { return Build.DISPLAY; }
		else if (isValid(Build.ID)) { return Build.ID; }
		else if (Build.FINGERPRINT != null) {
			String[] segments = Build.FINGERPRINT.split("/");
			if (segments.length > 3) { return segments[3]; }
		}
		return null;
	}

	@Override
	public String getDeviceName() {
		// Capitalizes the first letter of the brand, so "google" with model "Pixel" gives "Google
		// Pixel"; an empty brand throws.
		return (Build.BRAND.toUpperCase(Locale.US).charAt(0) + Build.BRAND.substring(1, Build.BRAND.length())) + " "
				+ Build.MODEL;
	}

	@Override
	public String getBrand() {
		return Build.BRAND;
	}

	@Override
	public String getModel() {
		return isValid(Build.MODEL) ?
				Build.MODEL : Build.PRODUCT;
	}

	@Override
	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	@Override
	public int[] getSupportedFeatures() {
		return VersionParser.parseVersion(new AndroidBuildInfo());
	}

	@Override
	public MemoryInfo getMemoryInfo() {
		// Fields stay at their defaults when the file is missing or cannot be read, because every
		// exception is swallowed.
		MemoryInfo result = new MemoryInfo();
		File memFile = new File("/proc/meminfo");
		if (!memFile.exists()) {
			return result;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(memFile)));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.matches(MEM_TOTAL_PATTERN)) {
					Pattern p = Pattern.compile(MEM_TOTAL_PATTERN);
					Matcher m = p.matcher(line);
					if (m.find()) {
						// The values are given in kB, so they are multiplied by 1024 to get bytes;
						// for example 2048 kB becomes 2097152.
						result.total = Long.parseLong(m.group(1)) * 1024;
					}
				}
				if (line.matches(MEM_FREE_PATTERN)) {
					Pattern p = Pattern.compile(MEM_FREE_PATTERN);
					Matcher m = p.matcher(line);
					if (m.find()) {
						// The "available" value is taken from MemFree, not from MemAvailable.
						result.available = Long.parseLong(m.group(1)) * 1024;
					}
				}
			}
			reader.close();
		} catch (Exception e) {}
		return result;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public String getRadioVersion() {
		// Tries Build first, then two system properties; the result can still be null or
		// "unknown".
		String radioVersion = Build.getRadioVersion();

		if (!isValid(radioVersion)) {
			radioVersion = getSystemProperty("gsm.version.baseband", null);
		}

		if (!isValid(radioVersion)) {
			radioVersion = getSystemProperty("ro.build.baseband_version", null);
		}

		return radioVersion;
	}

	@Override
	public boolean isArm() {
		// This runs the cat command each time; when reading fails, getCpuInfo returns "unknown",
		// so the result is false.
		return getCpuInfo().toLowerCase(Locale.US).contains("arm");
	}

	@Override
	public String getCpuInfo() {
		String result = "";
		try {
			String[] cmd = {
					"/system/bin/cat",
					"/proc/cpuinfo"
			};
			ProcessBuilder pb = new ProcessBuilder(cmd);
			Process proc = pb.start();
			InputStream inputStream = proc.getInputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
				// Each chunk is decoded on its own with the platform charset.
				result = result + new String(buffer, 0, count);
			}
			inputStream.close();
		} catch (IOException e) {
			logger.error("CPUInfo: {}", e);
			result = "unknown";
		}
		return result;
	}

	@Override
	public boolean isRooted() {
		// Only these four fixed su paths are checked; any other location counts as not rooted.
		String[] paths = {
				"/system/xbin/su",
				"/system/bin/su",
				"/system/xbin/su2",
				"/system/bin/su2"
		};
		for (String path : paths) {
			if (new File(path).exists()) return true;
		}
		return false;
	}

	/**
	 * Returns the first line of getprop, trimmed, or defaultVal when it is empty or the process
	 * cannot start.
	 */
	private String getSystemProperty(String propName, String defaultVal) {
		String value;
		try {
			Process process = Runtime.getRuntime().exec("getprop " + propName);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(
							process.getInputStream()));
			value = bufferedReader.readLine();
			if (value != null) {
				value = value.trim();
			}
			if (value == null || value.length() == 0) {
				value = defaultVal;
			}
		} catch (IOException e) {
			logger.debug("Failed getprop {}", propName);
			value = defaultVal;
		}
		return value;
	}

	private boolean isValid(String str) {
		// Treats null, the empty string and "unknown" in any letter case as missing.
		return str != null && str.length() != 0 && !str.toLowerCase(Locale.US).equals("unknown");
	}

}
