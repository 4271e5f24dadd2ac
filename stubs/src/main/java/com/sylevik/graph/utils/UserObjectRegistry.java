/* Stand-in for the maker's graph bundle: catalogue objects and their CAD colours by reference. */
package com.sylevik.graph.utils;

import java.util.HashMap;
import java.util.Map;

public class UserObjectRegistry {

	private static final UserObjectRegistry INSTANCE = new UserObjectRegistry();
	private Map<String, Object> objects = new HashMap<String, Object>();
	private Map<String, Integer> cadColors = new HashMap<String, Integer>();

	public static UserObjectRegistry getInstance() {
		return INSTANCE;
	}

	public void register(String ref, Object object, Integer cadColor) {
		objects.put(ref, object);
		cadColors.put(ref, cadColor);
	}

	public Object lookUp(String ref) {
		return objects.get(ref);
	}

	public Integer lookUpCadColor(String ref) {
		return cadColors.get(ref);
	}
}
