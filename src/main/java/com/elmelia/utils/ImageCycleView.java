package com.elmelia.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Rolling banner: one picture per URL, shown one at a time. While cycling it moves to the next
 * picture every CYCLE_DELAY ms; a tap reports the shown position to the listener.
 */
public class ImageCycleView extends FrameLayout {
	private static final int CYCLE_DELAY = 3000;
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private int current = 0;
	private Handler handler = new Handler();
	private Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			if (!imageViews.isEmpty()) {
				show((current + 1) % imageViews.size());
			}
			handler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		super(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * One picture per URL, each named by the name at the same index.
	 */
	public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> imageNames,
			final ImageCycleViewListener listener) {
		removeAllViews();
		imageViews.clear();
		for (int i = 0; i < imageUrls.size(); i++) {
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setContentDescription(imageNames.get(i));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onImageClick(position, v);
				}
			});
			addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageViews.add(imageView);
			listener.displayImage(imageUrls.get(i), imageView);
		}
		show(0);
	}

	private void show(int position) {
		current = position;
		for (int i = 0; i < imageViews.size(); i++) {
			imageViews.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
	}

	public void startImageCycle() {
		handler.removeCallbacks(cycleTask);
		handler.postDelayed(cycleTask, CYCLE_DELAY);
	}

	public void pushImageCycle() {
		handler.removeCallbacks(cycleTask);
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(int position, View imageView);
	}
}
