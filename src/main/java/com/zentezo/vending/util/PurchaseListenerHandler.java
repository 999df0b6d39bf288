/*
 * Logging helpers with a level filter, plus an InvocationHandler that logs purchase-listener
 * callbacks before passing them to a wrapped target. log and logError drop messages below the
 * static logLevel and send the rest to both android.util.Log and LogFileWriter. loadLogLevelConfig
 * can change that level from a file on external storage.
 */
package com.zentezo.vending.util;

import android.os.Environment;
import android.util.Log;

import app.purchase.ResultCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PurchaseListenerHandler implements InvocationHandler {

	// 日志级别: 0 调试, 1 警告, 2 错误
	public static int logLevel = 1;
	/**
	 * The wrapped listener; every proxied call is forwarded to it.
	 */
	private Object target;
	private static boolean logEnabled = true;

	public static String sdkVersion = "0";
	public static String buildVersion = "0";
	// 渠道号(APP_ID)与最近一次支付的动态凭证, 由PurchaseClient记录
	public static String channelCode = null;
	public static String dynamicMark = null;

	public PurchaseListenerHandler(Object target) {
		super();
		this.target = target;
	}

	public static void log(int logLevel, String tag, String message) {
		// The parameter shadows the static field, so the field must be qualified; with logLevel 1,
		// level 0 calls are dropped and level 2 goes to Log.e.
		if (logLevel >= PurchaseListenerHandler.logLevel) {
			switch (logLevel) {
			case 0:
				// 调试级别;
				Log.d(tag, message);
				LogFileWriter.writeLog(tag, message);
				break;
			case 1:
				// 警告级别;
				Log.w(tag, message);
				LogFileWriter.writeLog(tag, message);
				break;
			case 2:
				// 错误级别;
				Log.e(tag, message);
				LogFileWriter.writeLog(tag, message);
				break;
			// Levels above 2 still pass the filter and are written with Log.i.
			default:
				Log.i(tag, message);
				LogFileWriter.writeLog(tag, message);
				break;
			}
		}
	}

	public static void logError(String tag, String message, Exception e) {
		if (2 >= logLevel) {
			Log.e(tag, message, e);
			// Only the message reaches the file; the exception and its stack trace go to Log.e
			// alone.
			LogFileWriter.writeLog(tag, message);
		}
	}

	public static void setLogEnabled(boolean isLogEnabled) {
		logEnabled = isLogEnabled;
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}

	/**
	 * load log level config
	 */
	public static void loadLogLevelConfig() {
		// 从SD卡根目录下的InAppBillingLibrary文件夹下尝试读取日志配置信息；日志配置文件命名为IAPConfig
		String configFileString = Environment.getExternalStorageDirectory()
				+ "/InAppBillingLibrary/IAPConfig";
		// 读取配置文件
		String strIsLogEnabled = "";
		File file = new File(configFileString);
		if (file.exists()) {
			try {
				InputStream instream = new FileInputStream(file); 
				InputStreamReader inputreader = new InputStreamReader(instream);
				BufferedReader buffreader = new BufferedReader(inputreader);
				String line = "";
				while ((line = buffreader.readLine()) != null) {
					strIsLogEnabled += line;
				}
				instream.close();
			} catch (FileNotFoundException e) {
				return;
			} catch (IOException e) {
				return;
			}
			// 从配置文件中读取信息
			switch (new Integer(strIsLogEnabled)) {
			case 0:
				// 允许输出调试、警告和错误日志
				logLevel = 0;
				break;
			case 1:
				// 允许输出警告和错误日志
				logLevel = 1;
				break;
			case 2:
				// 允许输出错误日志
				logLevel = 2;
				break;
			default:
				break;
			}
			return;
		}
		return;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws IllegalAccessException, InvocationTargetException {

		String methodName = method.getName();
		// Method names are logged at level 2, so they appear under every level the config file can
		// set.
		log(2, "PurchaseListener", methodName);
		if (methodName.compareTo("onQueryFinish") == 0) {
			// These four callbacks are taken to carry a ResultCode as their first argument; the
			// cast fails otherwise.
			log(2, "PurchaseListener", "query statuscode = "
					+ ((ResultCode) args[0]).name());
		} else if (methodName.compareTo("onInitFinish") == 0) {
			log(2, "PurchaseListener", "Init statuscode = "
					+ ((ResultCode) args[0]).name());
		} else if (methodName.compareTo("onUnsubscribeFinish") == 0) {
			log(2, "PurchaseListener", "Unsubscribe statuscode = "
					+ ((ResultCode) args[0]).name());
		} else if (methodName.compareTo("onBillingFinish") == 0) {
			log(2, "PurchaseListener", "Billing statuscode = "
					+ ((ResultCode) args[0]).name());
		}
		// The target's return value goes back to the proxy caller, and an exception thrown by the
		// target arrives wrapped in InvocationTargetException.
		return method.invoke(target, args);
	}

}
