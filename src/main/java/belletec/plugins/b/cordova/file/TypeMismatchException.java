/*
 * Checked exception built from a message alone; there is no cause constructor.
 */
package belletec.plugins.b.cordova.file;

public class TypeMismatchException extends Exception {
    public TypeMismatchException(String message){
        super(message);
    }
}
