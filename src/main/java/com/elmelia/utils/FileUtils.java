package com.elmelia.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

	/**
	 * Makes, if need be, the folder where downloaded pictures are saved and returns its path.
	 */
	public static String setMkdir(Context context) {
		File dir = new File(ConstantParams.COMMON_PATH + "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}
}
