/*
 * Checked exception carrying just a message; callers must declare or catch it.
 */
package belletec.plugins.b.cordova.file;

public class InvalidModificationException extends Exception {
    public InvalidModificationException(String message){
        super(message);
    }
}
