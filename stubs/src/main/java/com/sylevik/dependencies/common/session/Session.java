/* Stand-in for the host's session: named values the host sets and the plug-in reads. */
package com.sylevik.dependencies.common.session;

import java.util.HashMap;
import java.util.Map;

public class Session {

	private Map<String, Object> parameters = new HashMap<String, Object>();

	public Object getParameterCurrentValue(String name) {
		return parameters.get(name);
	}

	public void setParameterCurrentValue(String name, Object value) {
		parameters.put(name, value);
	}
}
