package com.garnenex.diagnostic.data.proc;

import com.garnenex.common.helper.LogHelper;

import java.util.Map;

/**
 * The Class MemInfoReader is used to read /proc/meminfo. 
 *
 */
public class MemInfoReader extends ProcFileReader<Map<String, Long>> {

	/**
	 * Separate logger named after this class, alongside the inherited one.
	 */
	static final LogHelper log3 = new LogHelper(MemInfoReader.class.getSimpleName());

	/**
	 * Gets the path.
	 *
	 * @return the path
	 * @see com.garnenex.diagnostic.data.proc.ProcFileReader#getPath()
	 */
	@Override
	protected final String getPath() {
		// Only the path is defined here; no parsing method is declared in this class.
		return "/proc/meminfo";
	}
}
