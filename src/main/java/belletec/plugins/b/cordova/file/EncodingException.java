/*
 * Checked exception that carries a message and nothing else, no cause.
 */
package belletec.plugins.b.cordova.file;

public class EncodingException extends Exception {
    public EncodingException(String message){
	super(message);
    }
}
