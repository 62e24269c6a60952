package com.fenrimex.cxthb.app.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小
 */
public class DataCleanManager {

	/** Size in bytes of a file, or of everything under a folder; 0 when it does not exist. */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/** 1023 -> "1023B", 1536 -> "1.50KB", then MB and GB. */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024L * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
