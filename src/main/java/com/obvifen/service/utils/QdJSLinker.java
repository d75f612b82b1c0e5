package com.obvifen.service.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

/**
 * *****************************************************
 * JS Linker for webview communication,
 * it shares data with H5 pages, sometimes
 * it will call native implement features.
 */
public class QdJSLinker {
    private static String TAG = QdJSLinker.class.getSimpleName();
    private HashMap<String, Integer> instructionCodes;
    private static Context mContext;

    /**
     * **************************************************
     * init Linker
     */
    public QdJSLinker() {}
    public QdJSLinker(Context context) {
        initLinker(context);
    }

    /**
     * **************************************************
     * init JS Linker
     * @param context
     */
    private void initLinker(Context context) {
        // The integer codes put in this map must match the switch cases in ObvifenJSLinker(String,
        // String); a code with no case returns "FAIL".
        mContext = context;
        instructionCodes = new HashMap<String, Integer>();
        instructionCodes.put("toastMessage",1);
        instructionCodes.put("makeCall",2);
        instructionCodes.put("startDialog",3);
        instructionCodes.put("mkqqDialog",4);
    }

    /**
     * **************************************************
     * overload without arguments, always fails
     */
    @JavascriptInterface
    public String ObvifenJSLinker() {
        return "FAIL";
    }

    /**
     * **************************************************
     * overload without message data, always fails
     * @param instruct
     */
    @JavascriptInterface
    public String ObvifenJSLinker(String instruct) {
        return "FAIL";
    }

    /**
     * **************************************************
     * lets JS call native features,
     * it takes two arguments below:
     * instruct: the action that will be taken
     * msg: extend data for the action.
     */
    @JavascriptInterface
    public String ObvifenJSLinker(String instruct, String msg) {

        // differ from cases via js linker instruction.
        int instructionCode = 0;
        // Checking containsKey first avoids unboxing a null Integer. An unknown instruct keeps instructionCode
        // at 0, which no case matches, so it falls to default.
        if (instructionCodes.containsKey(instruct)) {
            instructionCode = instructionCodes.get(instruct);
        }

        // unknown instructions fail.
        switch (instructionCode) {
            case 1:
                toastMessage(msg);
                break;
            case 2:
                makeCall(msg);
                break;
            case 3:
                // Codes 3 and 4 share one method; the flag only picks which URL form is opened.
                startQQDialog(msg, false);
                break;
            case 4:
                startQQDialog(msg, true);
                break;
            default:
                return "FAIL";
        }

        // instruction has no callback
        return "SUCCESS";

    }

    /**
     * **************************************************
     * toast message
     * @param message
     */
    private void toastMessage(String message) {
        QdMakeLog.d(TAG, "H5 will toast a message");
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * **************************************************
     * call qq chat dialog
     * @param qnumber
     */
    private void startQQDialog(String qnumber, boolean isMKQQ) {
        QdMakeLog.d(TAG, "H5 will start normal qq dialog");
        boolean canOpenQQ = false;
        String qqurl;
        PackageManager  packageManager = mContext.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // A null package list is treated the same as the app not being installed. The scan stops
        // at the first match.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    canOpenQQ = true;
                    break;
                }
            }
        }
        if (canOpenQQ) {
            if (isMKQQ) {
                // Uri.encode escapes the number, so characters like & or # cannot add query
                // parameters.
                qqurl = "http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=" + Uri.encode(qnumber);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl)));
            } else {
                qqurl = "mqqwpa://im/chat?chat_type=wpa&uin=" + Uri.encode(qnumber);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl)));
            }
        } else if (isMKQQ) {
            qqurl = "http://crm2.qq.com/page/portalpage/wpa.php?aty=1&a=0&curl=&ty=1&uin=" + Uri.encode(qnumber);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl)));
        } else {
            Toast.makeText(mContext, "未安装手机QQ，无法打开会话", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * **************************************************
     * make call
     * @param pnumber
     */
    private void makeCall(String pnumber) {
        QdMakeLog.d(TAG, "H5 will makeCall");
        // ACTION_DIAL only opens the dialer with the number filled in, and the user must still
        // press call.
        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", pnumber, null));
        mContext.startActivity(call);
    }

}
