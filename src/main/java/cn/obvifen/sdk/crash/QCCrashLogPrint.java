/*
 * Singleton crash log writer. initPrint must run first: it resolves qc_crash.log under the storage
 * root's "obvifen/" folder and opens one stream that stays open. printCrash and printCrux then
 * append framed blocks to that stream and flush each one. Until a stream exists, both only log an
 * error and return. printCrash also sets an "iscrash" marker through MobileSignHelper, and
 * QCCrashUser later renames this same file for upload.
 */
package cn.obvifen.sdk.crash;

import android.content.Context;
import android.util.Log;

import cn.obvifen.sdk.login.utils.MobileSignHelper;
import cn.obvifen.sdk.utils.CommMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 该类的主要功能是输出log
 */
public class QCCrashLogPrint {
	
	private static QCCrashLogPrint  instance = null;
	private String crashFile = "" ;
	private FileOutputStream crashOstream = null;
	private String TAG = "QCCrashLogPrint";
	private String logfile = "qc_crash.log";

	private QCCrashLogPrint() {
	}
	
	private static class QCCrashLogPrintHolder {
		private static QCCrashLogPrint instance = new QCCrashLogPrint();
	}	
	
	public static QCCrashLogPrint getInstance() {

		return QCCrashLogPrintHolder.instance;
	}
	
	
	public void initPrint(Context context){
		// An empty or null root leaves crashFile empty and the stream null, so every later print
		// call is a no-op.
		String logdir = CommMessage.GetSdcardRootPath(context);
		
		if(logdir == null || logdir.equals(""))
		{
			Log.e(TAG,"GetSdcardRootPath return null or nil");
			return ;
		}
		
		// The root path is concatenated without adding a separator, so it must already end with
		// one for "obvifen/" to become a subfolder.
		this.crashFile = logdir + "obvifen/" + logfile;
		this.createStream(crashFile);
	}
	
	private void createStream(String filepath) {
		// A second initPrint keeps the first stream and file, so the log is opened only once per
		// process.
		if (crashOstream != null)
			return;

		try {
			File file = new File(filepath);
			// A missing file gets its parent folders created. An existing one is deleted and
			// recreated, so each process run starts a fresh log.
			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs();
			} else {
				file.delete();
				file.createNewFile();
			}

			crashOstream = new FileOutputStream(file);
			String strChangeLine = "\n\n\n";
			crashOstream.write(strChangeLine.getBytes());
			String strBegin = "---------------------------------------------------------------------------\n";
			crashOstream.write(strBegin.getBytes());
			crashOstream.flush();
		} catch (Exception e) {
			// Any failure here leaves crashOstream null, which turns the print methods into logged
			// no-ops.
			e.printStackTrace();
		}
	}	
 
	public void printCrash(String crashinfo){
		
		if(crashOstream == null || this.crashFile == null || this.crashFile.equals(""))
		{
			Log.e(TAG,"crashFile is nil");
			return;
		}
		String finalinfo = "\nQCCrash===========infobegin\n\n"+ "[crashinfo] " + crashinfo+"\n"+"QCCrash===========infoend\n\n";
		
		try{
			crashOstream.write(finalinfo.getBytes());
			crashOstream.flush();
			
			Log.e(TAG,finalinfo);
			
			// 标记发生过崩溃
			MobileSignHelper.updateKeyValue("iscrash", "1");
			
		}catch(IOException ioex)
		{
			ioex.printStackTrace();
		}
		
	}
	
	/**
	 * Writes a marked progress block to the same file but does not set the crash marker. The text
	 * is placed directly between the markers, with no newline added.
	 */
	public void printCrux(String log){
		if(crashOstream == null || this.crashFile == null || this.crashFile.equals(""))
		{
			Log.e(TAG,"crashFile is nil");
			return;
		}
		
		String logstring = "\nPACE=====================begin"+log+"PACE=====================end\n";
		try{
			this.crashOstream.write(logstring.getBytes());
			this.crashOstream.flush();
		}catch(IOException ex){ex.printStackTrace();}
	}
}
