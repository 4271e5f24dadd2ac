/* Stand-in for the host's translation service: reads the keys from nls.properties. */
package com.sylevik.dependencies.common.services.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class NLSService implements INLSService {

	private Properties strings = new Properties();

	public NLSService() throws IOException {
		try (InputStream in = NLSService.class.getResourceAsStream("/nls.properties")) {
			strings.load(in);
		}
	}

	/** The translation of the key, or the key itself when it has none. */
	public String getTranslatedString(String key) {
		return strings.getProperty(key, key);
	}
}
