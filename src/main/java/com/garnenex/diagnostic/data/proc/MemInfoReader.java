package com.garnenex.diagnostic.data.proc;

import com.garnenex.base.helper.Logger2;

import java.util.Map;

/**
 * The Class MemInfoReader is used to read /proc/meminfo. 
 *
 */
public class MemInfoReader extends ProcFileReader<Map<String, Long>> {

	/**
	 * Separate logger named after this class, alongside the inherited one.
	 */
	static final Logger2 log3 = new Logger2(MemInfoReader.class.getSimpleName());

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
