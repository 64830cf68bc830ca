/*
 * Holds app-wide constants: local storage paths under the external storage root, server URLs built
 * on one base address, the current version number, an update flag, an SMS number for feedback and
 * Intent extra keys.
 */
package com.elmelia.utils;

import android.os.Environment;

public class ConstantParams {
	public static final String COMMON_PATH=Environment.getExternalStorageDirectory().toString()+"/CarParts/";//存放信息路径
	public static final String SAVE_APK_PATH=Environment.getExternalStorageDirectory().toString()+"/CarParts/CarParts.apk";//apk保存到那个文件夹
	public static final String SAVE_JSON_PATH=Environment.getExternalStorageDirectory().toString()+"/CarParts/versionCheck.json"; //版本信息保存位置
	/**
	 * Read once when the class loads, so the carparts.server property must be set before any
	 * constant here is first used; the three server URLs below are all built from it.
	 */
	public static final String SERVER_URL=System.getProperty("carparts.server", "http://203.0.113.10:8080");//服务器地址,可由系统属性carparts.server指定
	public static final String GET_APK_PATH=SERVER_URL+"/CarParts/CarParts.apk"; //服务器apk路径地址
	public static final String GET_JSON_PATH=SERVER_URL+"/CarParts/versionCheck.json"; //服务器版本号保存在文件versionCheck.json中
	public static final String COMPANYINFO_PATH=SERVER_URL+"/CarParts/companyInfo.json";//服务器保存公司信息
	/**
	 * Not final, unlike the paths, so code elsewhere can change CUR_VERSION and updateConfirm at
	 * runtime.
	 */
	public static float CUR_VERSION=1.0f;//当前版本
    public static boolean updateConfirm=true;//判断是否确认更新
    
    public static final String SENDFEEDBACKNUM="13800000000";//发送反馈信息的短信号码
    public static final String EXTRA_COMPANYCODE="companyCode";//Extra
    public static final String EXTRA_VERSIONCODE="versionCode";
}
