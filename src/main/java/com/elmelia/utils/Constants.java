package com.elmelia.utils;

import com.elmelia.activities.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Constants {
	/**
	 * Banner pictures: loading_pic until the picture arrives, then kept in memory.
	 */
	public static final DisplayImageOptions IM_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading_pic)
			.cacheInMemory(true)
			.build();
}
