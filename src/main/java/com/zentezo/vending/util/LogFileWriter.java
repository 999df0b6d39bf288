/*
 * Appends timestamped lines to a log file under external storage. init must run first, because
 * writeLog does nothing while logFile is null.
 */
package com.zentezo.vending.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 把SDK日志写入文件: SD卡根目录下InAppBillingLibrary文件夹(日志配置IAPConfig所在处)中的IAPLog。
 * 只在该文件夹已存在时写入; 写入失败时忽略。
 */
public class LogFileWriter {

	// 应用包名, 写在每行日志中
	public static String packageName = null;

	private static File logFile = null;

	/**
	 * 确定日志文件位置
	 */
	public static void init() {
		logFile = new File(Environment.getExternalStorageDirectory()
				+ "/InAppBillingLibrary/IAPLog");
	}

	public static synchronized void writeLog(String tag, String message) {
		// The folder is never created here, so logging stays off until it exists. The method is
		// synchronized, so two threads do not write a line at the same time.
		if (logFile == null || !logFile.getParentFile().isDirectory()) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(logFile, true);
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
					+ " " + packageName + " " + tag + ": " + message + "\n");
			writer.close();
		} catch (IOException e) {
			return;
		}
	}
}
