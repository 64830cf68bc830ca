/*
 * Full-screen viewer that downloads the image at the URL given in the companyImg extra and shows
 * it in a zoomable GestureImageView. onCreate starts downLoadThread, which streams the file to
 * local storage and reports each stage through sendMessage. Those messages go to a Handler on the
 * main thread, which sizes and advances the progress bar, shows an error toast, or on completion
 * decodes the saved file into the view. The counters fileSize and downloadSize are written by the
 * download thread and read by the Handler.
 */
package com.elmelia.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.elmelia.utils.FileUtils;
import com.polites.android.GestureImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UrlImgActivity extends Activity{
	
	private static final String TAG = "ImgActivity";
	/**
	 * Stage codes sent by the download thread; handleMessage maps each code to one UI step.
	 */
	private static final int DOWNLOAD_PREPARE = 0;
	private static final int DOWNLOAD_WORK = 1;
	private static final int DOWNLOAD_OK = 2;
	private static final int DOWNLOAD_ERROR = 3;
	
	
	
/**
 * Static, so the value is shared by all instances; onCreate sets it, and the download thread reads
 * it in downloadFile and getPath.
 */
public static String url = null;
	
	private GestureImageView img;
	private ProgressBar pb;
	private ImageView Btnback;
	/**
	 * fileSize is the server's Content-Length and becomes the progress maximum, while downloadSize
	 * grows with each chunk written. Both reset to 0 after a successful finish.
	 */
	int fileSize = 0, downloadSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.display_url_img_layout);
		
		// If the extra is missing, url stays null, new URL(null) throws, and the catch sends
		// DOWNLOAD_ERROR.
		url = getIntent().getStringExtra("companyImg");
		pb = (ProgressBar)findViewById(R.id.pb);
		// Stays hidden until DOWNLOAD_PREPARE shows it with its maximum set.
		pb.setVisibility(View.INVISIBLE);
		img = (GestureImageView) findViewById(R.id.img);
		Btnback = (ImageView) findViewById(R.id.urlImgPage_back);
		Btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Log.e("url", url+"");
		new downLoadThread().start();
	}
	
	/**
	 * 下载图片
	 */
	public class downLoadThread extends Thread {
		@Override
		public void run() {
			Log.e("download img:", "开始下载对应原图！");
			downloadFile();
			// Thread.run with no Runnable target does nothing, so this call adds no work after the
			// download.
			super.run();
		}

	}

	/**
	 * 下载网络图片显示
	 */
	public void downloadFile() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL u = new URL(url);
			URLConnection conn = u.openConnection();
			conn.connect();
			is = conn.getInputStream();
			// getContentLength returns -1 when the length is unknown, so an unknown or zero length
			// counts as an error before any file is created.
			fileSize = conn.getContentLength();
			if (fileSize < 1 || is == null) {
				sendMessage(DOWNLOAD_ERROR);
			} else {
				sendMessage(DOWNLOAD_PREPARE);
				fos = new FileOutputStream(getPath());
				// Each read copies up to 1024 bytes and sends one DOWNLOAD_WORK. For example, a
				// 3000-byte image takes at least three reads, and the bar ends at 3000 of a 3000
				// maximum.
				byte[] bytes = new byte[1024];
				int len = -1;
				while ((len = is.read(bytes)) != -1) {
					fos.write(bytes, 0, len);
					downloadSize += len;
					sendMessage(DOWNLOAD_WORK);
				}
				sendMessage(DOWNLOAD_OK);

			}

		} catch (Exception e) {
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		} finally {
			// Runs on both success and error so that both streams get closed, and an IOException
			// while closing is only printed.
			try {
				if (is != null) is.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 获取文件路径
	 * 
	 * @return
	 * @throws IOException
	 */
	private String getPath() throws IOException {
		// The file name is the URL text after its last slash, so .../img/car.jpg is saved as
		// car.jpg in the directory FileUtils.setMkdir returns.
		return FileUtils.setMkdir(UrlImgActivity.this) + File.separator
				+ url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * 发送信息处理
	 * 
	 * @param what
	 */
	private void sendMessage(int what) {
		// Handler.sendMessage queues the message on the Handler's looper, so handleMessage's view
		// calls run on the main thread even though this is called from the download thread.
		Message message = new Message();
		message.what = what;
		handler.sendMessage(message);
	}

	/**
	 * Built during field initialisation, which happens on the main thread, so the Handler is bound
	 * to the main looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_PREPARE:
				Log.e(TAG, "准备下载");
				pb.setVisibility(View.VISIBLE);
				Log.e(TAG, "一共:" + fileSize);
				pb.setMax(fileSize);
				break;
			case DOWNLOAD_ERROR:
				Toast.makeText(UrlImgActivity.this, "下载出错", Toast.LENGTH_SHORT)
						.show();
				break;
			case DOWNLOAD_OK:
				try {

					// Only names ending in .jpg, .png or .jpeg, matched case-sensitively, are
					// decoded. Any other download stays saved with the view left empty, and the
					// bar is hidden either way.
					if (getPath().endsWith(".jpg")
							|| getPath().endsWith(".png")
							|| getPath().endsWith(".jpeg")) {
						FileInputStream fis = new FileInputStream(getPath());
						img  .setImageBitmap(BitmapFactory
								.decodeStream(fis));
						fis.close();
					}
					// Reset so that a later download counts from zero.
					downloadSize = 0;
					fileSize = 0;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				pb.setVisibility(View.GONE);
				break;
			case DOWNLOAD_WORK:
				Log.e(TAG, "已下载:" + downloadSize);
				// Sets the bar to the running byte total, measured against the maximum set in
				// DOWNLOAD_PREPARE.
				pb.setProgress(downloadSize);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	
}
