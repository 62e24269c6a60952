/*
 * Builds and holds an image directory and file name, creating the directory as a side effect. Each
 * initPath overload forms dir from a base path, falling back to Plugins.getImagePath(), plus an
 * optional subdirectory. The overloads differ in how they set name. getPath joins dir and name
 * with no separator between them, so a dir of "/img/" and a name of "a.jpg" give "/img/a.jpg".
 */
package belletec.plugins.m.cordova.camera;

import belletec.plugins.Plugins;

import java.io.File;

public class MCameraFileHelper {

	private String dir = null;// 图片全路径dir
	private String name = null;// name

	public String getDir() {
		return dir;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return dir + name;
	}

	public File getFile() {
		return new File(getPath());
	}

	/**
	 * 清理from camera和over编辑后使用的变量
	 */
	public void clear() {
		dir = null;
		name = null;
	}

	/**
	 * 初始化path from camera
	 * 
	 * @param _imagePath
	 * @param _imageDir
	 * @param _imageName
	 * @param encodingString
	 */
	public void initPath(final String _imagePath, final String _imageDir,
			final String _imageName, final String encodingString) {

		// DIR和NAME
		String imagePath = ISNULL(_imagePath) ? Plugins.getImagePath()
				: _imagePath;
		String dirPath = ISNULL(_imageDir) ? "" : _imageDir;
		// A missing name defaults to the current time in milliseconds.
		String imageName = ISNULL(_imageName) ? String.valueOf(System
				.currentTimeMillis()) : _imageName;
		dir = imagePath + dirPath;
		MKDIRS(dir);
		// encodingString is appended as given, for example ".jpg" from MCameraFileUtil.
		name = imageName + encodingString;
	}

	/**
	 * 初始化path from over
	 * 
	 * @param _imagePath
	 * @param _imageDir
	 * @param _imageName
	 */
	public void initPath(final String _imagePath, final String _imageDir,
			final String _imageName) {

		// DIR
		String imagePath = ISNULL(_imagePath) ? Plugins.getImagePath()
				: _imagePath;
		String dirPath = ISNULL(_imageDir) ? "" : _imageDir;
		dir = imagePath + dirPath;
		MKDIRS(dir);

		// NAME
		name = _imageName;
	}

	/**
	 * 只初始化dir
	 * 
	 * @param _imagePath
	 * @param _imageDir
	 */
	public void initPath(final String _imagePath, final String _imageDir) {
		// DIR
		String imagePath = ISNULL(_imagePath) ? Plugins.getImagePath()
				: _imagePath;
		String dirPath = ISNULL(_imageDir) ? "" : _imageDir;
		// name keeps whatever value it already had.
		dir = imagePath + dirPath;
		MKDIRS(dir);
	}

	private boolean ISNULL(String string) {
		// The literal text "null" also counts as missing, as does an empty string.
		return string == null || string.equals("")
				|| string.equals("null") ? true : false;
	}

	private void MKDIRS(String path) {
		File dir = new File(path);
		// The result is ignored, and a directory that already exists is left as it is.
		dir.mkdirs();
	}
}
