/*
 * Absolute-style file locations under the external storage's Android/data area and a preferences
 * name, shared as constants.
 */
package cn.obvifen.sdk.config;

/**
 * 存放各种文件路径
 */
public class FileDir {

	public static final String IMSI_FILE_NEW = "/Android/data/code/NDQ.DAT";
    public static final String ACCOUNTS_PASSWORDS_FILE = "/Android/data/code/obvifen/CAS.DAT";
    public static final String XML_NAME_NEW = "ndq";
    public static final String ANDROIDID_SIGN_TXT = "/Android/data/code/qdmobile/androidid_sign.txt";
    
}
