/*
 * Sends all logging through one shared printer under a fixed tag. The printer is created disabled,
 * so nothing is written unless a matching debug file exists on external storage.
 */
package com.lorveno.mediation;

public final class AdLogger {
	private static final LogPrinters.LogPrinter logger = LogPrinters.create("zyt-mediation", false);
	
	public static void info(String format, Object... args) {
		logger.info(format, args);
	}
	
	public static void debug(String format, Object... args) {
		logger.debug(format, args);
	}
	
	public static void error(String format, Object... args) {
		logger.error(format, args);
	}
}
