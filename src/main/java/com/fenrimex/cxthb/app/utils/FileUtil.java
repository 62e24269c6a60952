package com.fenrimex.cxthb.app.utils;

import java.io.File;
import java.io.IOException;

import belletec.plugins.Plugins;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * Deletes a temporary picture by its name in the app's image folder (Plugins.getImagePath());
	 * a name that leads outside that folder deletes nothing.
	 */
	public static boolean deleteTempFile(String name) {
		if (name == null || name.length() == 0) {
			return false;
		}
		try {
			File dir = new File(Plugins.getImagePath()).getCanonicalFile();
			File file = new File(dir, name).getCanonicalFile();
			return file.getPath().startsWith(dir.getPath() + File.separator) && file.isFile() && file.delete();
		} catch (IOException e) {
			return false;
		}
	}
}
