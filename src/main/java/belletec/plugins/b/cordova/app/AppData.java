/*
 * Cordova plugin that answers the JavaScript "getEnvironment" action with the shared
 * Plugins.environment value.
 */
package belletec.plugins.b.cordova.app;

import belletec.plugins.Plugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class AppData extends CordovaPlugin {

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = false;
		if ("getEnvironment".equals(action)) {
			callbackContext.success(Plugins.environment);
			result = true;
		}
	
		// False tells Cordova that this plugin does not handle the action.
		return result;
	}

}
