/* Stand-in for the maker's common bundle: the translation service the host registers. */
package com.sylevik.dependencies.common.services.interfaces;

public interface INLSService {

	String getTranslatedString(String key);
}
