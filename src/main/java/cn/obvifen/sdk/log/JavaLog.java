package cn.obvifen.sdk.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/*
 * SDK调试日志
 * <p>
 * 基于java的日志系统，提供log调试日志<span>
 * [文件/控制台/调试器]优先级=调试，信息，通知，警告，错误，严重错误，警报，致命；
 * [文件]创建标准且通用
 * 
 */
public class JavaLog 
{
	/**
	 * Maps a numeric priority to the label put into each line. Values that fall between the
	 * constants still get a name.
	 */
	interface PriorityNames
	{
		String getPriorityName(int priority);
	}
	
	interface PrintLayout
	{
		String makePrintText(String priorityName, String cate, String logmsg);
	}
	
	/**
	 * createStream gets the full path built in create(). A false return makes create() fail.
	 */
	interface PrintStream
	{
		boolean createStream(String filepath);
		void destroyStream();
		void printText(String printtext, String ext);
	}
	
	/**
	 * A lower value means more severe, from FATAL at 0 up to NOTSET at 800, in steps of 100.
	 */
	public static final int PRIORITY_NOTSET						= 800;
	public static final int PRIORITY_DEBUG							= 700;
	public static final int PRIORITY_INFO							= 600;
	public static final int PRIORITY_NOTICE							= 500;
	public static final int PRIORITY_WARNING						= 400;
	public static final int PRIORITY_ERROR							= 300;
	public static final int PRIORITY_CRIT							= 200;
	public static final int PRIORITY_ALERT							= 100;
	public static final int PRIORITY_FATAL							= 0;
	private static Context sm_context = null;
	
	private String m_Cate = "";
	
	PriorityNames m_PriorityNames;
	PrintLayout m_PrintLayout;
	PrintStream m_PrintStream;
	
	private boolean m_Created = false;

	
	/**
	 * 创建一个Log对象，并初始化日志系统
	 * 
	 * @param cate
	 * @param file
	 * @param stream
	 * @param ps
	 * @param pt
	 * @return
	 */
	public boolean create(String cate, String file, PrintStream stream, PriorityNames ps, PrintLayout pt)
	{
		// The fields are stored before the null check, so a false return still leaves them set
		// while m_Created stays false.
		m_Cate = cate;
		m_PriorityNames = ps;
		m_PrintLayout = pt;
		m_PrintStream = stream;
		
		if (m_PriorityNames == null || m_PrintLayout == null || m_PrintStream == null)
			return false;
		
		// The root path always ends in "obvifen/" once a context is set, so file should be
		// relative, e.g. "sdk.log" gives ".../obvifen/sdk.log". Without InitContext the root is ""
		// and file is used as it is.
		String lc_filename = GetSdcardRootPath() + file;
		if (!m_PrintStream.createStream(lc_filename))
			return false;
		
		m_Created = true;
		return true;
	}

	/**
	 * 销毁记录日志系统
	 */
	public void destroy()
	{
		if (m_PrintStream != null)
			m_PrintStream.destroyStream();
		
		m_PrintStream = null;
		m_PrintLayout = null;
		m_PriorityNames = null;
		
		m_Created = false;
	}
	
	/**
	 * 记录日志系统
	 * 
	 * @param priority
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String log(int priority, String cate, String logmsg)
	{
		// m_Created is not checked here. Calling log before a successful create, or after destroy,
		// dereferences null handlers and throws NullPointerException.
		String lc_priorityName = m_PriorityNames.getPriorityName(priority);
		String lc_printText = m_PrintLayout.makePrintText(lc_priorityName, cate, logmsg);
		m_PrintStream.printText(lc_printText, "");
		
		// Returns the same formatted line that went to the stream.
		return lc_printText;
	}
	
	/**
	 * 记录debug日志系统
	 * 
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String debug(String cate, String logmsg)
	{
		return log(PRIORITY_DEBUG, cate, logmsg);
	}
	
	/**
	 * 记录info日志系统
	 * 
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String info(String cate, String logmsg)
	{
		return log(PRIORITY_INFO, cate, logmsg);
	}
	
	/**
	 * 记录notice日志系统
	 * 
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String notice(String cate, String logmsg)
	{
		return log(PRIORITY_NOTICE, cate, logmsg);
	}
	
	/**
	 * 记录warning日志系统
	 * 
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String warning(String cate, String logmsg)
	{
		return log(PRIORITY_WARNING, cate, logmsg);
	}
	
	/**
	 * 记录error日志系统
	 * 
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String error(String cate, String logmsg)
	{
		return log(PRIORITY_ERROR, cate, logmsg);
	}
	
	/**
	 * 记录crit日志系统
	 * 
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String crit(String cate, String logmsg)
	{
		return log(PRIORITY_CRIT, cate, logmsg);
	}
	
	/**
	 * 记录alert日志系统
	 * 
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String alert(String cate, String logmsg)
	{
		return log(PRIORITY_ALERT, cate, logmsg);
	}
	
	/**
	 * 记录fatal日志系统
	 * 
	 * @param cate
	 * @param logmsg
	 * @return
	 */
	public String fatal(String cate, String logmsg)
	{
		return log(PRIORITY_FATAL, cate, logmsg);
	}
	
	/**
	 * 记录日志系统所需要上下文，需要先初始化上下文
	 * @param context
	 */
	public static void InitContext(Context context) {
		// The context is kept statically for every instance. It must be set before create(), or
		// GetSdcardRootPath returns "".
		sm_context = context;
	}
	
	/**
	 * 获取SDcardRootPath路径
	 * 
	 * @return
	 */
	public static String GetSdcardRootPath() {
		if (sm_context == null) {
			return "";
		}
		File dir = null;
		String path = "";
		String state = Environment.MEDIA_UNKNOWN;
		state = android.os.Environment.getExternalStorageState();
		// A read-only mount still uses the app's external files directory. Only other states fall
		// back to internal storage.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			dir = sm_context.getExternalFilesDir(null);
			path = dir.getAbsolutePath();
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			dir = sm_context.getExternalFilesDir(null);
			path = dir.getAbsolutePath();
		} else {
			dir = sm_context.getFilesDir();
			path = dir.getAbsolutePath();
		}
		// Guarantees exactly one separator before the subfolder, whatever form the platform path
		// takes.
		if (!path.endsWith("/")) {
			path += '/';			
		}
		path += "obvifen/";
		return path;
	}
	
	private static native boolean nativeCppLogCreate(String cfgfile);
	private static native void nativeCppLog(String h, int priority, String c, String msg);
}
