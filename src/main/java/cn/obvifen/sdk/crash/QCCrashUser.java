/*
 * Uploads the crash log written by QCCrashLogPrint. Call init with a Context first, because
 * ReportCrash and buildParams read mcontext. ReportCrash renames qc_crash.log to
 * qc_crash_upload.log so new crash output cannot collide with the upload. A new thread then posts
 * that file as a multipart request, together with game, channel, device, network and version
 * fields.
 */
package cn.obvifen.sdk.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.utils.CommMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类的主要功能是上报崩溃日志
 * 
 */
public class QCCrashUser {

	/**
	 * Multipart boundary passed to CommMessage.DoFilePostRequest to separate the form fields from
	 * the file part.
	 */
	private final String BOUNDARY = "SdkPostRequestBoundary";

	private static QCCrashUser instance = null;

	private QCCrashUser() {
	}

	private Context mcontext = null;
	private String logfile = "qc_crash.log";
	private String logfileupload = "qc_crash_upload.log"; // 用于上传的防冲突文件
	private String TAG = "QCCrashUser";

	
	private static class QCCrashUserHolder {
		private static QCCrashUser instance = new QCCrashUser();
	}	
	
	public static QCCrashUser getInstance() {

		return QCCrashUserHolder.instance;
	}
	

	public void init(Context context) {
		mcontext = context;
	}

	public void ReportCrash() {

		// Both paths come from the same root and "obvifen/" folder that QCCrashLogPrint uses, so
		// the two classes meet on one file.
		final String path_logfile = CommMessage.GetSdcardRootPath(mcontext)
				+ "obvifen/" + logfile;

		final String path_logfileupload = CommMessage.GetSdcardRootPath(mcontext)
				+ "obvifen/" + logfileupload;

		// 如果原始log文件存在，则进行重命名操作
		try {

			File src = new File(path_logfile);
			if (src.exists()) {
				// The rename outcome is not checked. The upload thread only tests whether the
				// upload file exists, so a file left from an earlier run is also sent.
				src.renameTo(new File(path_logfileupload));
			} else {
				Log.e("TAG","ReportCrash file not invaild");
			}

		} catch (Exception e) {
			Log.e(TAG, "rename file is error");
			e.printStackTrace();
		}

		
		// 独立线程负责进行文件上传
		Runnable run = new Runnable() {

			@Override
			public void run() {
				try {
					
					Map<String, String> dict = new HashMap<String, String>();
					dict = buildParams(dict);

					// The file check runs on the worker thread, after the rename has finished on
					// the calling thread.
					File file = new File(path_logfileupload);
					if (file.exists()) {
						CommMessage.DoFilePostRequest(dict, file, "http://log.engine.example/report_sdk.php", BOUNDARY, "log_file", "QdSdk.log");
					}

				} catch (Exception e) {
					Log.e(TAG, "start uoload error");
					e.printStackTrace();
				}
			}

		};

		new Thread(run).start(); // 开启提交

	}

	// 构建Map参数
	private Map<String, String> buildParams(Map<String, String> infos) {

		
		infos.put("gameid",ObvifenBaseInfo.getInstance().getGameId()); //游戏ID
		infos.put("channelid", ObvifenBaseInfo.getInstance().getChannelId());//渠道ID
		

		infos.put("ip", ObvifenBaseInfo.getInstance().getIPAddress(mcontext));//IP
		
		infos.put("sdk_version",ObvifenBaseInfo.getInstance().getSdkVersion(mcontext));//SDK版本

		infos.put("mac", ObvifenBaseInfo.getInstance().getLocalMacAddress(mcontext));

		infos.put("device_type",ObvifenBaseInfo.getInstance().getDevType());//终端类型

		
		/*系统版本*/
		infos.put("system_version",ObvifenBaseInfo.getInstance().getSystemVersion());//系统版本


		//获取游戏版本号
		String version = "";
		try{
		  PackageManager packageManager = mcontext.getPackageManager();		  
		  PackageInfo packInfo = packageManager.getPackageInfo(mcontext.getPackageName(),0);		  
		  // For example, versionName "1.2" with versionCode 5 gives "1.2.5". A failed lookup
		  // leaves it as an empty string.
		  version = packInfo.versionName + "." + packInfo.versionCode;
		}catch(Exception ex) { ex.printStackTrace();}
		infos.put("app_version", version);

		
		infos.put("net_type", ObvifenBaseInfo.getInstance().getNetworkType(mcontext));//网络类型
	

		infos.put("imei",ObvifenBaseInfo.getInstance().getIMEI(mcontext));//设备IMEI
		
		infos.put("log_type","QdSdk.log");//log收集类别
		
		infos.put("log_file","QdSdk.log");//提交的log文件名
		

		return infos;
	}
}
