/*
 * Shows a loading screen while a worker thread fetches either the server's version file or its
 * company info, picked by the "loadingType" string extra of the starting Intent. When the work is
 * done, the thread sends a message to handler. handler puts the result into the starting Intent,
 * returns it with RESULT_OK and finishes the activity. For "query_version", downloadXML saves the
 * JSON to disk and Tools.parsingVerFromJson reads it back. For "query_companyInfo", the raw
 * downloaded text passes through the static companyData field.
 */
package com.elmelia.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.elmelia.activities.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LoadingActivity extends Activity{
	
	private TextView textView=null;
	public static final int DOWNLOAD_JSON_DONE_MSG=0;
	public static final int DOWNLOAD_COMPANYJSON_DONE_MSG=1;
	/**
	 * Written by the worker thread before it sends DOWNLOAD_COMPANYJSON_DONE_MSG, and read by
	 * handler when that message arrives.
	 */
	public static String companyData="";
	public Tools myTool;
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
        // Reuses the Intent that started this activity as the result, so the caller gets back its
        // own extras plus the result extra.
        Intent intent =getIntent();
		switch(msg.what){
		case DOWNLOAD_JSON_DONE_MSG:
	        // Returns {"-1",""} when the file is missing. Because downloadXML deletes the old file
	        // first, a failed download shows up here as version "-1".
	        String updateRes[] =Tools.parsingVerFromJson(ConstantParams.SAVE_JSON_PATH);//从versionCode.json文件读取版本号
			intent.putExtra(ConstantParams.EXTRA_VERSIONCODE, updateRes);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case DOWNLOAD_COMPANYJSON_DONE_MSG:
			intent.putExtra(ConstantParams.EXTRA_COMPANYCODE, companyData);
			setResult(Activity.RESULT_OK,intent);
			finish();
			break;
		}
	}
	};
	
	@Override
		protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading);
		
		textView=(TextView) findViewById(R.id.textView);
		// loadingType must not be null. Any value other than the two checked below leaves the text
		// unchanged and sends no message, so nothing calls finish.
		final String loadingType=getIntent().getStringExtra("loadingType");
		Log.e("loadingType:", loadingType);
		myTool=new Tools(getApplicationContext());
		if(loadingType.equals("query_version")){
			textView.setText("检查服务器版本...");
		}
		if(loadingType.equals("query_companyInfo")){
			textView.setText("检查公司信息...");
		}
		// Network work runs here, off the UI thread; it reports back only through handler
		// messages.
		new Thread (){//会与oncreate并行运行的。
			public void run(){
				if(loadingType.equals("query_version")){
					downloadXML();//下载版本号
					handler.sendEmptyMessage(DOWNLOAD_JSON_DONE_MSG);//接收消息处理需要
				}
				if(loadingType.equals("query_companyInfo")){
					companyData=downloadCompanyInfo();
					handler.sendEmptyMessage(DOWNLOAD_COMPANYJSON_DONE_MSG);
				}
			}
		}.start();
	}
	
	/**
	 * Reads the whole HTTP response into memory in 1024-byte chunks and decodes it as UTF-8.
	 * companyData is assigned only after the full read, so any exception leaves the "" default as
	 * the result. The connection is closed in finally on every path.
	 */
	public static String downloadCompanyInfo(){//读取公司信息
		String companyData="";//读取到的字符串
		HttpURLConnection conn=null;
		try {
			URL url=new URL(ConstantParams.COMPANYINFO_PATH);
			conn=(HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream is=conn.getInputStream();
			ByteArrayOutputStream outStream =new ByteArrayOutputStream();
			// 使用固定缓冲区分段读取内容
			byte[] data=new byte[1024];
			int count=-1;
			while((count=is.read(data,0,data.length))!=-1){
				outStream.write(data,0,count);
			}
			is.close();
			companyData=new String(outStream.toByteArray(),"UTF-8");
		} catch (MalformedURLException e) {
           e.printStackTrace();
		} catch (IOException e) {
           e.printStackTrace();
		}catch (Exception e) {
		   e.printStackTrace();
		}finally {
			if(conn!=null) conn.disconnect();
		}
		Log.e("downloaded file:",companyData);
		return companyData;
	}
	
	/**
	 * Fetches the server's version JSON and writes it to SAVE_JSON_PATH.
	 */
	public void downloadXML(){//下载版本号
		String path = ConstantParams.GET_JSON_PATH;
		String savedPath=ConstantParams.COMMON_PATH;//(获得保存文件所在的路径)
		new File(ConstantParams.SAVE_JSON_PATH).delete();//删除上次的版本文件,下载失败时不再读到旧版本号
		File  filePath = new File(savedPath);
		if(!filePath.exists()){
			// mkdir creates only the last path level, so the external storage root must already
			// exist.
			filePath.mkdir();   //创建目录
		}
		InputStream is=null;
		FileOutputStream fos=null;
		try {
			URL url =new URL(path);//服务器下载的路径文件  
			HttpURLConnection conn=(HttpURLConnection) url.openConnection();    //连接服务器
			conn.connect();//连接上
			// Used only for the logged progress figure, not to bound the read.
			int length=conn.getContentLength();//获取文件大小
			is=conn.getInputStream();//获得输入流
			File file=new File(savedPath);//xml文件要保存的位置
			if(!file.exists()){
				file.mkdir();   //创建目录
			}
			File xmlFile=new File(ConstantParams.SAVE_JSON_PATH);
			fos=new FileOutputStream(xmlFile);
			int count=0;//总的下载的文件
			byte[] buf=new byte[1024];
			while(true){
				int numread=is.read(buf);
				count+=numread;
				// Example: with count 512 and length 1024, progress is (512/1024)*100 = 50.
				int progress=(int) (((float)count/length)*100);//当前进度
				Log.e("progress:", (progress+""));
				// read returns -1 at end of stream, which ends the loop; bytes are written only
				// after this check.
				if(numread<=0){		
					handler.sendEmptyMessage(DOWNLOAD_JSON_DONE_MSG);//下载完毕，说明到这一步下载.xml完成
					break;
				}
				fos.write(buf, 0, numread);//等于read就是当前读取到的字节大小缓存
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(fos!=null) fos.close();
				if(is!=null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
