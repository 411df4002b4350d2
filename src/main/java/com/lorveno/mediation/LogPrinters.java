/*
 * Builds printers that write to Android's log under one tag. Whether a printer logs is decided
 * once, at creation: it logs if it was created enabled, or if a DEBUG.ALL or DEBUG.<tag> file
 * exists at the root of external storage. debug prefixes each message with the calling class and
 * method found on the stack. info and error log the formatted text directly.
 */
package com.lorveno.mediation;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public final class LogPrinters {
	public interface LogPrinter {
		void info(String format, Object... args);
		void debug(String format, Object... args);
		void error(String format, Object... args);
	}
	
	public static final class DefaultLogPrinter implements LogPrinter {
		boolean enabled = false;
		String tag = "";
		// Set once the tag is known, see create()
		private boolean debugEnabled;
		
		private String withCaller(String msg) {
			String claString = "";
			String funString = "";
			try {
				// Stack frames: 0 is withCaller, 1 is debug, 2 is the direct caller of debug, and
				// 3 is that caller's caller. When called through AdLogger.debug, index 3 is the
				// code that called AdLogger.
				StackTraceElement[] stack = (new Throwable()).getStackTrace();
				if(stack != null && stack.length >= 4) {
					claString = stack[3].getClassName();
					try {
						funString = stack[3].getMethodName();
						if(claString != null) {
							try {
								int cc = claString.lastIndexOf('.');
								if(cc != -1) {
									// Keeps the simple class name: "com.lorveno.mediation.AdSlot"
									// becomes "AdSlot".
									claString = claString.substring(cc + 1);
								}
							}catch (Exception e) {
							}
						}
					}catch (Exception e) {}
				}
			}catch (Exception e) {}
			// If any lookup fails, the name stays empty and is shown as ?.
			if(TextUtils.isEmpty(claString)) claString = "?";
			if(TextUtils.isEmpty(funString)) funString = "?";
			
			return "[" + claString + "] [" + funString + "] " + msg;
		}
		
		/**
		 * Any exception while checking storage yields false, so the file does not enable logging.
		 */
		private boolean hasDebugFile(String name) {
			try {
				return new File(Environment.getExternalStorageDirectory(), name).exists();
			}catch (Exception e) {
				return false;
			}
		}
		
		@Override
		public void info(String format, Object... args) {
			if(enabled || debugEnabled)
				Log.i(tag, String.format(format, args));
		}

		@Override
		public void debug(String format, Object... args) {
			// Debug output goes to Log.i, not to a separate debug level.
			if(enabled || debugEnabled)
				Log.i(tag, withCaller(String.format(format, args)));
		}

		@Override
		public void error(String format, Object... args) {
			if(enabled || debugEnabled)
				Log.e(tag, String.format(format, args));
		}
	}
	
	public static LogPrinter create(String tag, boolean enabled) {
		DefaultLogPrinter result = new DefaultLogPrinter();
		result.tag = tag;
		result.enabled = enabled;
		// The files are checked only here, so creating or deleting one later does not affect an
		// existing printer.
		result.debugEnabled = result.hasDebugFile("DEBUG.ALL")
			|| result.hasDebugFile("DEBUG." + tag);
		return result;
	}
}
