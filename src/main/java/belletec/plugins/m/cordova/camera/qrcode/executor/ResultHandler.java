/*
 * Wraps a parsed barcode result, exposing its type and display text with carriage returns
 * stripped, so line breaks are plain newlines.
 */
package belletec.plugins.m.cordova.camera.qrcode.executor;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

public class ResultHandler {
	private ParsedResult result;

	public ResultHandler(ParsedResult result) {
		this.result = result;
	}

	public CharSequence getDisplayContents() {
		return result.getDisplayResult().replace("\r", "");
	}

	public final ParsedResultType getType() {
		return result.getType();
	}
}
