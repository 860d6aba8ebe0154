package com.garnenex.diagnostic.data.proc;

import com.garnenex.common.util.StringUtils;

/**
 * Utility to read system load average.
 *
 */
public final class LoadAverageReader extends ProcFileReader<LoadAverageReader.LoadAverage> {

	/**
	 * Gets the load average from proc file loadavg.
	 */
	public final LoadAverage read() {
		// Null means the file was absent or unreadable; nothing is parsed in that case.
		String raw = this.readContents();
		if (raw == null) {
			return null;
		}

		// Trimming drops the trailing newline so the last field parses as a number.
		raw = raw.trim();
		if (!StringUtils.notEmpty(raw)) {
			return null;
		}

		LoadAverage result;

		// Only the first three space-separated fields are used; e.g. "0.52 0.58 0.59 1/345 6789"
		// gives 0.52, 0.58 and 0.59. A non-numeric field throws NumberFormatException to the
		// caller.
		String[] parts = raw.split(" ");
		if (parts.length >= 3) {
			double oneMinute;
			double fiveMinute;
			double fifteenMinute;
			oneMinute = Double.parseDouble(parts[0]);
			fiveMinute = Double.parseDouble(parts[1]);
			fifteenMinute = Double.parseDouble(parts[2]);
			result = new LoadAverage(oneMinute, fiveMinute, fifteenMinute);
		} else {
			// Fewer than three fields yields null rather than a partial result.
			result = null;
		}

		return result;
	}

	/**
	 * Gets the path.
	 *
	 * @return the path
	 */
	@Override
	protected final String getPath() {
		return "/proc/loadavg";
	}

	/**
	 * The Class LoadAverage represents the system load average.
	 */
	public final static class LoadAverage {

		/**
		 * Instantiates a new load average.
		 *
		 * @param oneMinute     average value for the last minute.
		 * @param fiveMinute    average value for the last five minutes.
		 * @param fifteenMinute average value for the last fifteen minutes.
		 */
		private LoadAverage(double oneMinute, double fiveMinute, double fifteenMinute) {
			super();
			this.oneMinute = oneMinute;
			this.fiveMinute = fiveMinute;
			this.fifteenMinute = fifteenMinute;
		}

		/**
		 * The one minute average value.
		 */
		public final double oneMinute;

		/**
		 * The five minute average value.
		 */
		public final double fiveMinute;

		/**
		 * The fifteen minute average value.
		 */
		public final double fifteenMinute;
	}

}
