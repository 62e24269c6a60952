/*
 * Checked exception holding only a message string, with no wrapped cause.
 */
package belletec.plugins.b.cordova.file;

public class NoModificationAllowedException extends Exception {
    public NoModificationAllowedException(String message){
	super(message);
    }
}
