package cn.obvifen.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Pair;

import cn.obvifen.sdk.entity.ContactsInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DevUtil {
    private static final String PROJECT_ID = "projectID";
    private static final String IMSI = "imsi";
    private static final String KEY = "www.sampleco.example";

    public static String getIMSI(Context ctx) {
        //得到IMSI
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        String imsiPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            imsiPath = Environment.getExternalStorageDirectory() + "/Android/data/code/NDQ.DAT";
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 先直接从SDcard中读取
            File n_file = new File(imsiPath);
            if (n_file.exists() && n_file.length() > 0) {
                String temp = getContentFromFile(imsiPath);// 解密 从SDcard读取
                if (temp != null) {
                    imsi = temp;
                    Logger.print_red("Get imsi From sdcard new file -> imsi = " + imsi);
                    saveContentToXML(ctx, IMSI, imsi);
                    return imsi;
                }
            }
            // 检查旧文件是否存在
            String oldimsi = getIMSIFromFile_old();
            if (oldimsi != null && !oldimsi.equals("")) {
                imsi = oldimsi;
                saveContentToXML(ctx, IMSI, imsi);
                saveContentToFile(imsi, imsiPath);
                Logger.print_red("Get imsi From Sampleco old file -> imsi = " + imsi);
                return imsi;
            }
        }

        String temp = getContentFromXML(ctx, IMSI);
        if (temp != null && !"".equals(temp)) {
            Logger.print_red("Get imsi From new xml file -> imsi = " + imsi);
            imsi = temp;
        } else {
            // 新xml没有保存：检查旧xml是否存在
            String oldimsi = getIMSIFromXML_old(ctx);
            if (oldimsi != null && !"".equals(oldimsi)) {
                imsi = oldimsi;
                saveContentToXML(ctx, IMSI, imsi);
                Logger.print_red("Get imsi From Sampleco old xml file -> imsi = " + imsi);
            } else {
                // 如果都没读到，那么保存我们获到的数据
                if (imsi != null && !"".equals(imsi)) {
                    saveContentToXML(ctx, IMSI, imsi);
                }
            }
        }

        // 保存获取到的imsi
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (imsi != null && !"".equals(imsi)) {
                saveContentToFile(imsi, imsiPath);
            }
        }
        return imsi;
    }

    public static void saveFirstIMSIFromServer(String imsi) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (imsi != null && !"".equals(imsi)) {
                String imsiPath = Environment.getExternalStorageDirectory() + "/Android/data/code/NDQ.DAT";
                saveContentToFile(imsi, imsiPath);
            }
        }
    }

    public static String D(byte[] ebytes, int offset, int len) {

        String key = "PID_KEY_16_BYTES";
        String pid = "";
        byte[] pbytes = null;
        if (ebytes != null && ebytes.length > 0) {
            try {
                // decrypt
                byte[] raw = key.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher decrypt = Cipher.getInstance("AES");
                decrypt.init(Cipher.DECRYPT_MODE, skeySpec);

                pbytes = decrypt.doFinal(ebytes, offset, len);
                String pt = new String(pbytes, "utf-8");
                if (pt == null || "".equals(pt)) {
                    return pid;
                } else {
                    pid = pt;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return pid;
            }
        }

        return pid;
    }

    public static String getProjectIdFromAssetsFile(Context ctx) {
        String project_id = "";

        try {
            InputStream is = ctx.getAssets().open("cpid.t");

            if (is != null) {
                byte[] ebytes = new byte[2048];
                int count = is.read(ebytes);

                if (count > 0) {
                    project_id = D(ebytes, 0, count);
                    if (project_id == null || "".equals(project_id)) {
                        project_id = "";
                    }
                    is.close();
                    Logger.print_red("Find Project Id in Assets File = " + project_id);
                }
            }
        } catch (Exception e1) {
            project_id = "";
            e1.printStackTrace();
        }

        return project_id;
    }

    public static String getProjectIdFromManifestFile(Context ctx) {
        // 没读到，就尝试从meta里读取
        String project_id = "";
        PackageManager pm = ctx.getPackageManager();
        Bundle metaData = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
            project_id = metaData.getString("PROJECT_ID");
            if ((project_id == null || "".equals(project_id)) && metaData.containsKey("PROJECT_ID")) {
                project_id = metaData.getInt("PROJECT_ID") + "";
            }
            Logger.print_red("Find Project Id in Manifest File = " + project_id);
        } catch (Exception e) {
            Logger.print_red("metadata exception");
            project_id = "";
        }
        return project_id;
    }

    public static String getProjectId(Context ctx) {
        String project_id = "";
        String cpid = "";

        cpid = getProjectIdFromAssetsFile(ctx);
        if (cpid != null && !"".equals(cpid)) {
            project_id = cpid;
        } else {
            cpid = getProjectIdFromManifestFile(ctx);
            if (cpid != null && !"".equals(cpid)) {
                project_id = cpid;
            }
        }

        String projectIdPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            projectIdPath = Environment.getExternalStorageDirectory() + "/Android/data/code/"
                    + ctx.getPackageName() + "/NDID.DAT";
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // 先直接从SDcard中读取
            File n_file = new File(projectIdPath);
            if (n_file.exists() && n_file.length() > 0) {
                String temp = null;
                if ((temp = getContentFromFile(projectIdPath)) != null) {
                    project_id = temp;
                    Logger.print_red("Get Project Id From new sdcard File - project id = " + project_id);
                    saveContentToXML(ctx, PROJECT_ID, project_id);
                    return project_id;
                }
            }
            // 检查旧文件是否存在
            String old_projectid = getDouIdFromFile_old(ctx);
            if (old_projectid != null && !old_projectid.equals("")) {
                project_id = "-" + old_projectid.trim();
                Logger.print_red("Get Project Id From Sampleco old sdcard File -> project id = " + project_id);
                saveContentToXML(ctx, PROJECT_ID, project_id);
                saveContentToFile(project_id, projectIdPath);
                return project_id;
            }
        }

        String temp = getContentFromXML(ctx, PROJECT_ID);
        if (temp != null && !"".equals(temp)) {
            project_id = temp;
            Logger.print_red("Get Project Id From new XML File -> project id = " + project_id);
        } else {
            // 新的xml没有保存,检查旧xml文件是否存在
            String old_projectid = getDouIdFromXML_old(ctx);
            if (old_projectid != null && !"".equals(old_projectid)) {
                project_id = "-" + old_projectid.trim();
                Logger.print_red("Get Project Id From old XML File -> project id = " + project_id);
            }
            saveContentToXML(ctx, PROJECT_ID, project_id);
        }

        // 保存获取到的project Id
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            saveContentToFile(project_id, projectIdPath);
        }
        return project_id;
    }

    public static String getContentFromFile(String fpath) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }

        File f = new File(fpath);
        if (!f.exists()) {
            return null;
        }

        byte[] encrypted_bytes = new byte[2048];
        String content = null;
        try {
            FileInputStream reader = new FileInputStream(f);
            int n = reader.read(encrypted_bytes, 0, encrypted_bytes.length);
            if (n != -1 && n > 0) {
                byte[] plain_bytes = SE.getInstance().decrypt(encrypted_bytes, 0, n);
                content = new String(plain_bytes, "utf-8");
            }
            reader.close();
        } catch (Exception e) {
            Logger.print_red("getContentFromFile(...) - ", e.getLocalizedMessage());
            return null;
        }

        return content;
    }

    public static void saveContactsInfo(Context cxt, ContactsInfo info) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String savePath = Environment.getExternalStorageDirectory() + "/Android/data/code/" + cxt.getPackageName() + "/PQE.DAT";
            saveContentToFile(info.toString(), savePath);
            Logger.print_red("save contacts info - " + info.toString());
        }
    }

    public static ContactsInfo getContactsInfo(Context cxt) {
        ContactsInfo info = new ContactsInfo();
        Logger.print_red("getting contacts info");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String savePath = Environment.getExternalStorageDirectory() + "/Android/data/code/" + cxt.getPackageName() + "/PQE.DAT";
            String content = getContentFromFile(savePath);
            if (content != null && !"".equals(content)) {
                info = ContactsInfo.parse(content);
            }
        }
        Logger.print_red("get contacts info - " + info.toString());
        return info;
    }

    public static boolean saveContentToFile(String content, String fpath) {
        if (StringUtils.isEmpty(content)) {
            return false;
        }

        File file = new File(fpath);

        try {
            byte[] plain_bytes = content.getBytes("utf-8");
            byte[] encrypted_bytes = SE.getInstance().encrypt(plain_bytes);

            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return false;
            }
            FileOutputStream writer = null;

            // 创建父路径
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            writer = new FileOutputStream(file);
            writer.write(encrypted_bytes);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null && file.exists()) {
                file.delete();
            }
            return false;
        }

        return true;
    }

    public static void saveContentToXML(Context ctx, String key, String content) {
        if (StringUtils.isEmpty(content)) {
            return;
        }

        SharedPreferences prefs = ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        try {
            byte[] plain_bytes = content.getBytes("utf-8");
            byte[] encrypted_bytes = SE.getInstance().encrypt(plain_bytes);
            prefs.edit().putString(key, Base64.encodeToString(encrypted_bytes, Base64.DEFAULT)).commit();
        } catch (Exception e) {
            Logger.print_red("saveContentToXML(...) - ", e.getLocalizedMessage());
            return;
        }
    }

    public static String getContentFromXML(Context ctx, String key) {
        String content = null;

        SharedPreferences prefs = ctx.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        content = prefs.getString(key, null);

        try {
            if (content != null) {
                byte[] encrypted_bytes = Base64.decode(content, Base64.DEFAULT);
                byte[] plain_bytes = SE.getInstance().decrypt(encrypted_bytes, 0, encrypted_bytes.length);
                content = new String(plain_bytes, "utf-8");
            }
        } catch (Exception e) {
            Logger.print_red("getContentFromXML(...) - ", e.getLocalizedMessage());
        }

        return content;
    }

    private static final Pattern PATTERN = Pattern.compile("\\d+");
    private static final String XML_DOUWAN_DQ = "dq";
    private static final String KEY_DOU_ID = "di";
    private static final String XML_IMSI = "dq";
    private static final String IMSI_FILE = "/Android/data/code/DQ.DAT";
    public static final String OLD_ACCOUNT_PASSWORD_FILE = "/Android/data/code/vendorco/ZM.DAT";

    public static String encode_old(String src) {
        try {
            byte[] data = src.getBytes("utf-8");
            byte[] keys = KEY.getBytes();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                int n = (0xff & data[i]) + (0xff & keys[i % keys.length]);
                sb.append("%" + n);
            }
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return src;
    }

    public static String decode_old(String src) {
        if (src == null || src.length() == 0) {
            return src;
        }
        Matcher m = PATTERN.matcher(src);
        List<Integer> list = new ArrayList<Integer>();
        while (m.find()) {
            try {
                String group = m.group();
                list.add(Integer.valueOf(group));
            } catch (Exception e) {
                e.printStackTrace();
                return src;
            }
        }
        if (list.size() > 0) {
            try {
                byte[] data = new byte[list.size()];
                byte[] keys = KEY.getBytes();
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (list.get(i) - (0xff & keys[i % keys.length]));
                }
                return new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return src;
    }

    /**
     * @return 1. null：没有老数据 <br>
     * 2. Pair <xx,yy> ：有数据
     */
    public static Pair<String, String> getAccountFromSDcard_old() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), OLD_ACCOUNT_PASSWORD_FILE.substring(0,
                OLD_ACCOUNT_PASSWORD_FILE.lastIndexOf("/")));
        File file = new File(dir, OLD_ACCOUNT_PASSWORD_FILE.substring(
                OLD_ACCOUNT_PASSWORD_FILE.lastIndexOf("/") + 1, OLD_ACCOUNT_PASSWORD_FILE.length()));
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int length = (int) file.length();
            if (length == 0) {
                return null;
            }
            byte[] buf = new byte[length];
            in.read(buf);
            String data = new String(buf);
            String decodeData = decode_old(data);
            String[] split = decodeData.split("\\|\\|");
            if (split != null && split.length == 2) {
                return new Pair<String, String>(split[0], split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getDouIdFromFile_old(Context ctx) {
        String douId = null;
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), "/Android/data/code/" + ctx.getPackageName() + "/DID.DAT");
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String temp = null;
                    if ((temp = reader.readLine()) != null) {
                        douId = decode_old(temp);
                    }
                } catch (Exception e) {
                    Logger.print_red(" getDouIdFromFile(...) - ", e.getLocalizedMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return douId;

    }

    public static String getDouIdFromXML_old(Context ctx) {
        String douId = null;
        SharedPreferences prefs = ctx.getSharedPreferences(XML_DOUWAN_DQ, Context.MODE_PRIVATE);
        String tmp = prefs.getString(KEY_DOU_ID, null);
        if (tmp != null && !"".equals(tmp)) {
            douId = decode_old(tmp);
        }
        return douId;
    }

    public static String getIMSIFromFile_old() {
        File file = null;
        String imsi = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), IMSI_FILE);
            if (file.exists()) {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String temp = null;
                    if ((temp = reader.readLine()) != null) {
                        imsi = decode_old(temp);
                    }
                } catch (Exception e) {
                    Logger.print_red(" getIMSIFromFile(...) - ", e.getLocalizedMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return imsi;

    }

    public static String getIMSIFromXML_old(Context ctx) {
        String imsi = null;
        SharedPreferences prefs = ctx.getSharedPreferences(XML_IMSI, Context.MODE_PRIVATE);
        String temp = prefs.getString("i", null);
        if (temp != null || !"".equals(temp)) {
            imsi = decode_old(temp);
        }
        return imsi;
    }

    public static String md5Encode(String s) {
        if (s == null && "".equals(s))
            return "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(s.getBytes("utf-8"));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                byte b = digest[i];
                if ((b & 0xff) < 0x10)
                    hex.append("0");
                hex.append(Integer.toHexString(b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 防止连续点击
     */
    public static long ts = 0;

    public static boolean canGoing() {
        long cts = System.currentTimeMillis();
        Logger.print_red("ts=" + ts + ",cts=" + cts);
        if (cts - ts > 2000) {
            ts = cts;
            return true;
        }
        return false;
    }


}
