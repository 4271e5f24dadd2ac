/* Stand-in for the maker's common bundle: file helpers. */
package com.sylevik.dependencies.common.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileSysUtils {

	public static void createFile(String path, byte[] content) throws IOException {
		Files.write(Paths.get(path), content);
	}
}
