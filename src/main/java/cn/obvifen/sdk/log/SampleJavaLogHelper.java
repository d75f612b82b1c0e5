/*
 * Implements all three JavaLog strategies in one class, so an instance can pass itself as stream,
 * name mapper and layout to create(). JavaLog.log calls getPriorityName, then makePrintText, then
 * printText, which appends the line to the file opened by createStream; createStream must succeed
 * before any log call.
 */
package cn.obvifen.sdk.log;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录用于Java层的日志系统，用于JavaLog参数设置
 * 
 * <p>
 * 日志基础封装类，实现JavaLog的接口，用于处理Java层日志封装
 * <el>
 * PriorityNames接口，用于处理“优先级对应的名称”的解析；
 * PrintLayout接口，用于处理“日志格式”的解析；
 * PrintStream接口，用于处理“日志保存路径”的解析；
 */
public class SampleJavaLogHelper extends JavaLog implements
		JavaLog.PriorityNames, JavaLog.PrintLayout, JavaLog.PrintStream {
	
	/**
	 * Opened by createStream, shared with printText, then closed and cleared by destroyStream.
	 */
	private FileOutputStream m_Stream;

	@Override
	public boolean createStream(String filepath) {
		// A repeat call keeps the file already open and returns true, ignoring the new path.
		if (m_Stream != null)
			return true;

		try {
			File file = new File(filepath);
			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs();
			}

			// Append mode keeps lines from earlier sessions in the same file.
			m_Stream = new FileOutputStream(file, true);

			// Three blank lines and a dashed rule mark where each new session starts in the
			// appended file.
			String strChangeLine = "\n\n\n";
			byte[] strBytes = strChangeLine.getBytes();
			m_Stream.write(strBytes);

			String strBegin = "------------------------------------------------------------------------------------------------------------------------------------------------------\n";
			strBytes = strBegin.getBytes();
			m_Stream.write(strBytes);

			m_Stream.flush();
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			// Returning false here makes JavaLog.create fail as well.
			return false;
		}
	}

	@Override
	public void destroyStream() {
		if (m_Stream == null)
			return;
		try {
			m_Stream.close();
			m_Stream = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void printText(String str, String ext) {
		try {
			m_Stream.write(str.getBytes());
			// Flushing every line puts it on disk even if destroyStream is never called.
			m_Stream.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat") 
	@Override
	public String makePrintText(String priorityName, String cate, String logmsg) {
		// HH is the 24-hour hour, e.g. 15:04:05.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());

		// For example, "INFO   ", cate "net" and message "ok" give "INFO    <date time> [net]: ok"
		// plus a newline.
		return String.format("%s %s [%s]: %s\n", priorityName, date, cate, logmsg);
	}

	@Override
	public String getPriorityName(int priority) {
		// Thresholds are tested from highest to lowest, so each value gets the band whose floor it
		// reaches: 650 gives "INFO   ", 900 gives "NOTSET " and negatives give "UNKNOWN". Names
		// are padded to seven characters so the columns line up.
		if (priority >= PRIORITY_NOTSET)
			return "NOTSET ";
		if (priority >= PRIORITY_DEBUG)
			return "DEBUG  ";
		if (priority >= PRIORITY_INFO)
			return "INFO   ";
		if (priority >= PRIORITY_NOTICE)
			return "NOTICE ";
		if (priority >= PRIORITY_WARNING)
			return "WARNING";
		if (priority >= PRIORITY_ERROR)
			return "ERROR  ";
		if (priority >= PRIORITY_CRIT)
			return "CRIT   ";
		if (priority >= PRIORITY_ALERT)
			return "ALERT  ";
		if (priority >= PRIORITY_FATAL)
			return "FATAL  ";

		return "UNKNOWN";
	}

}
