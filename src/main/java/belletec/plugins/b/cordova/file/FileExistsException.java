/*
 * Checked exception whose only state is the message passed to Exception.
 */
package belletec.plugins.b.cordova.file;

public class FileExistsException extends Exception {

	public FileExistsException(String msg) {
		super(msg);
	}

}
