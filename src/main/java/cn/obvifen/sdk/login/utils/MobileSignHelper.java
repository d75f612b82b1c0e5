/*
 * Stores string key/value pairs as one JSON object in a single file under external storage,
 * located by appending CommMessage.getMacFile() to the storage root. Each write reads the whole
 * file, merges one key and rewrites the file. Each read parses the whole file and returns one key.
 * The named wrappers save device MAC and IMEI values with their times under fixed keys. Nothing is
 * cached in memory, so every call goes to the file.
 */
package cn.obvifen.sdk.login.utils;

import android.os.Environment;
import android.util.Log;

import cn.obvifen.sdk.common.utils.Logger;
import cn.obvifen.sdk.utils.CommMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import org.json.JSONObject;

public class MobileSignHelper {
	public static void updateKeyValue(String key,String value){
		updateKV(key, value);
	}
	public static String getValueForKey(String key){
		return getKV(key);
	}
	
	
	public static void updateSVNversion(String svn_version){
		updateKV("svn_version", svn_version);
	}
	/**
	 * Makes two separate writes, each a full read-merge-rewrite of the file; if the second fails,
	 * the first value stays stored.
	 */
	public static void updateMobileSign(String loadmac,String ctime){
		updateKV("devicemac", loadmac);
		updateKV("macctime", ctime);
	}
	public static void updateMobileimei(String imei,String ctime){
		updateKV("deviceimei", imei);
		updateKV("imeictime", ctime);
	}
	public static String getMobileSigntext(){
		return getKV("devicemac");
	}
	public static String getMobileSignctime(){
		return getKV("macctime");
	}
	public static String getImeitext(){
		return getKV("deviceimei");
	}
	public static String getImeictime(){
		return getKV("imeictime");
	}
	/**
	 * Returns "" when the file does not exist, cannot be read or parsed, or lacks the key, because
	 * getString throws for a missing key and the catch keeps the default.
	 */
	public static String getKV(String key) {
		String value = "";
		 String filename=CommMessage.getMacFile();
		// The file name is joined to the root by plain string concatenation, so it must carry its
		// own leading separator to form a path inside the storage root.
		File filesign = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+filename);
		if(filesign.exists()){
		try {
			BufferedReader br = new BufferedReader(new FileReader(filesign));
			String temp = null;
			StringBuffer sb = new StringBuffer();
			// Lines are joined with no separator; updateKV writes the object on one line, so
			// nothing is lost for files it produced.
			temp = br.readLine();
			while (temp != null) {
				sb.append(temp);
				temp = br.readLine();
			}
			br.close();
			JSONObject filejson=new JSONObject(sb.toString());
			 value = filejson.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		return value;
	};
	/**
	 * Silently does nothing when external storage is not mounted or when key or value is null;
	 * other failures are only logged.
	 */
	public static void updateKV(String key, String value) {
		if (!Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			Logger.print_red("Sd Card is not present");
			return;
		}
		if (key == null || value == null) {
			return;
		}
		try {
			String filename=CommMessage.getMacFile();
			File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile()+filename);
			File parent = file.getParentFile();
            // Missing directories are created first so that createNewFile below can succeed.
            if (!parent.exists())
            {
                boolean isok = parent.mkdirs();
                Log.e("create", "parent.mkdirs() = " + isok);
            }
			boolean isok=true;
			if (!file.exists())
            {
				isok= file.createNewFile();
            }
			// Stops without writing when a new file could not be created.
			if(!isok){
				return;
			}
			String filemess="";
			BufferedReader br = new BufferedReader(new FileReader(file));
			String temp = null;
			StringBuffer sb = new StringBuffer();
			temp = br.readLine();
			while (temp != null) {
				sb.append(temp);
				temp = br.readLine();
			}
			br.close();
			filemess=sb.toString();
			// A freshly created file reads as "", which JSONObject cannot parse, so an empty
			// object is used instead.
			if(filemess==null||filemess.equals("")){
				filemess="{}";
			}
			JSONObject filejson=new JSONObject(filemess);
			// put replaces any earlier value for the key and keeps the others: with
			// {"devicemac":"a"} on disk, updateKV("macctime","t") writes
			// {"devicemac":"a","macctime":"t"}.
			filejson.put(key, value);
			// FileOutputStream truncates the file, so the merged object fully replaces the old
			// contents.
			FileOutputStream writer = new FileOutputStream(file);
			writer.write(filejson.toString().getBytes("utf-8"));
			writer.close();
		} catch (Exception e) {
			
			Logger.print_red(e.getLocalizedMessage());
		}
	}
}
