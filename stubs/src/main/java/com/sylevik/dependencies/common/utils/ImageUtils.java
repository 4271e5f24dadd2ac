/* Stand-in for the maker's common bundle: image bytes to SWT ImageData and back. */
package com.sylevik.dependencies.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class ImageUtils {

	public static ImageData createImageDataFromBytes(byte[] bytes) {
		return new ImageLoader().load(new ByteArrayInputStream(bytes))[0];
	}

	/** Encodes the image in an SWT.IMAGE_* format. */
	public static byte[] convertImageDataToBytes(ImageData data, int format) {
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { data };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		loader.save(out, format);
		return out.toByteArray();
	}
}
