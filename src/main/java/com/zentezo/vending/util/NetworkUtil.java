/*
 * Network helpers for the billing client: they check connectivity and the SIM operator, build the
 * billing server address and its endpoint URLs, and configure an Apache HttpClient. Every address
 * derives from getServerAddress, so setting the billing.server system property redirects the URLs,
 * the host and port parsers and both IPDress objects at once. createHttpClient ties the rest
 * together: it checks for an active network, adds a proxy chosen by getProxyHost from the
 * network's extra info, and registers an https scheme only when getTrustUrl begins with https. The
 * URL, proxy and client methods return null when getActiveNetworkInfo reports no network.
 */
package com.zentezo.vending.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.renlelio.wlan.IPDress_ForPad;
import com.renlelio.wlan.phone.IPDress_ForPhone;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class NetworkUtil {
	/**
	 * Both timeouts are in milliseconds (10 s each) and are copied into the HttpParams of every
	 * client createHttpClient builds.
	 */
	private static int socketTimeout = 10 * 1000;
	private static int connectionTimeout = 10 * 1000;
	public static String serverUrl = null;
	public static String proxyUrl = null;

	public static String cachedProxyHost = null;

	public static boolean isEmulated(Context context) {
		return false;
	}

	public static boolean isSimulated(Context context) {
		return false;
	}

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as unavailable here, whereas
		// createHttpClient and the URL getters only check that an active network exists.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}

	/**
	 * SIM卡是否为中国移动的卡(MCC+MNC 46000, 46002, 46007, 46008)
	 */
	public static boolean isCarrierNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator yields MCC followed by MNC as one string; comparing from the constant
		// side means a null or empty operator gives false instead of throwing.
		String operator = telephonyManager.getSimOperator();
		return "46000".equals(operator) || "46002".equals(operator)
				|| "46007".equals(operator) || "46008".equals(operator);
	}

	/**
	 * 计费服务器地址(host:port), 默认 billing-server.example:8089;
	 * 运行或测试可用系统属性 billing.server 指向本机, 如 -Dbilling.server=127.0.0.1:8089
	 */
	public static String getServerAddress() {
		// The property is read on every call, so changing it at runtime takes effect on the next
		// URL, address object or client built.
		return System.getProperty("billing.server", "billing-server.example:8089");
	}

	public static HttpClient createHttpClient(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			// 当前无网络;
			PurchaseListenerHandler.log(2, "NetworkUtil",
					"network not exists, pls check network");
			return null;
		}
		HttpParams params = new BasicHttpParams();

		// 设置连接超时和 Socket 超时
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				new Integer(connectionTimeout));
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(
				socketTimeout));

		// PROXY
		String proxyHost = getProxyHost(context);
		if (proxyHost != null) {
			HttpHost proxy = new HttpHost(proxyHost, 80, "http");
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}

		HttpClient ret = new DefaultHttpClient(params);
		String trusturl = getTrustUrl(context);

		// 如果采用https请求，创建该请求的keystore信息
		if (trusturl.startsWith("https")) {
			try {
				PurchaseListenerHandler.log(0, "NetworkUtil",
						"keystore.type=" + KeyStore.getDefaultType());
				KeyStore keyStore = KeyStore.getInstance(KeyStore
						.getDefaultType());

				String trustPath = null;
				PackageManager pm = context.getPackageManager();
				try {
					ApplicationInfo pi = pm.getApplicationInfo(
							context.getPackageName(), 0);
					// If the package lookup fails, trustPath stays null and the path becomes
					// "null/files/keystore.bks", so opening it throws and the outer catch logs it.
					trustPath = pi.dataDir;
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}

				File trustcertFile = new File(trustPath + "/files/keystore.bks");

				InputStream ins = new FileInputStream(trustcertFile);
				keyStore.load(ins, "KEYSTORE_PASSWORD".toCharArray()); // 加载密钥

				ins.close();
				SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore);
				// 校验服务端证书的主机名
				socketFactory
						.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				// The https scheme is registered on the port taken from the trust URL; any
				// exception in this block is logged and the client is returned without it, so
				// callers still get a non-null client.
				Scheme sch = new Scheme("https", socketFactory, new URI(
						trusturl).getPort());
				// 注册 https 处理类
				ret.getConnectionManager().getSchemeRegistry().register(sch);
			} catch (Exception e) {
				PurchaseListenerHandler.logError("NetworkUtil", "", e);
			}
		}

		return ret;
	}

	/**
	 * Returned unchanged by getCertificate; no method in this class decodes or checks it.
	 */
	private static String certificate = "MIICZzCCAdKgAwIBAgIDNJv2MAsGCSqGSIb3DQEBBTAzMQswCQYDVQQGEwJDTjEkMCIG"
			+ "A1UEAwwbQ01DQSBhcHBsaWNhdGlvbiBzaWduaW5nIENBMB4XDTExMDMyNDAyMjExOFoX"
			+ "DTMxMDMyNDAyMjExOFowXjELMAkGA1UEBhMCQ04xMzAxBgNVBAMMKuS4reWbveenu+WK"
			+ "qOe7iOerr+W6lOeUqOeJiOadg+S/neaKpOWjsOaYjjEaMBgGA1UEBRMRMjAxMTAzMjQx"
			+ "MDI0MjIyMjUwgZ0wCwYJKoZIhvcNAQEBA4GNADCBiQKBgQDb7UlB5k4kdWACNBmHM+Dw"
			+ "9NSD0Q4o7CR3gTaciZQlXeoCCwuYSAWuhoI5ujQsM47eH12OlIn2IwKYObwa6iVY6CLV"
			+ "nEhPkqQfLXPNCoOI+fFdKqLO1YD0+RRj+4oUXi7vAVBEASeyhZesT8P6m2nPpiExlZjD"
			+ "qJYzX/MKYcIkvwIDAQABo2QwYjATBgNVHSUEDDAKBggrBgEFBQcDAzAfBgNVHSMEGDAW"
			+ "gBSXIbIlzOk/0qZTaEGW5ldxZ9uyjTALBgNVHQ8EBAMCB4AwHQYDVR0OBBYEFDTw9zOS"
			+ "P/ZHrahKl9qApKmRNJZiMAsGCSqGSIb3DQEBBQOBgQB6KJgdTQoNXy4xErgbtiRXz7L+"
			+ "J05HM3K6ZFBUE4/cOFcEXiEuu2YekT+pAZcPm2A6iRdYSKo7LCMIDEZUXdMKzTzkxmk3"
			+ "9wy05QAyS6QjW8AWp9A9ufvd741IOnjnRGfN4hzuxPjRHEG86T/+nkmYkVgl7gfLJ7mB"
			+ "pyRNKkzIDg==";

	/**
	 * 返回证书内容
	 *
	 * @return 证书内容
	 */
	public static String getCertificate() {
		return certificate;
	}

	/**
	 * 获取信任服务器地址;
	 */
	public static String getTrustUrl(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			// 当前无网络;
			PurchaseListenerHandler.log(2, "NetworkUtil",
					"network not exists, pls check network");
			return null;
		}

		String url;

		// The URL depends only on the server address; the network check above just decides between
		// null and this value.
		url = "http://" + getServerAddress() + "/trust";

		return url;
	}

	public static String getTaacUrl(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			// 当前无网络;
			PurchaseListenerHandler.log(2, "NetworkUtil",
					"network not exists, pls check network");
			return null;
		}

		String url;
		url = "http://" + getServerAddress() + "/taac";

		PurchaseListenerHandler.log(0, "NetworkUtil",
				"Copyright url-->" + url);
		return url;
	}

	public static String getProxyHost(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo == null) {
			// 当前无网络;
			PurchaseListenerHandler.log(2, "NetworkUtil",
					"network not exists, pls check network");
			return null;
		}

		// On mobile networks getExtraInfo carries the APN name; only two name prefixes map to a
		// proxy host, and a null extra info or any other name means no proxy.
		String extraName = activeNetInfo.getExtraInfo();
		String proxyHost = null;
		if (extraName != null && extraName.startsWith("cmwap")) {
			proxyHost = "10.0.0.172";
		} else if (extraName != null && extraName.startsWith("cmmm")) {
			proxyHost = "192.168.11.5";
		}

		return proxyHost;
	}

	/**
	 * 获取平板设备服务器url;
	 */
	public static IPDress_ForPad createPadIpDress() {
		IPDress_ForPad dress = new IPDress_ForPad();

		// One address string feeds all three setters, so the pad endpoints cannot point at
		// different servers.
		String ip = getServerAddress();

		dress.setStrApplySecCertIP(ip);
		dress.setStrGetDeviceName(ip);// 终端名称上报地址
		dress.setStrDeviceOuthIp(ip);

		return dress;
	}

	/**
	 * 获取电话设备服务器url;
	 */
	public static IPDress_ForPhone createPhoneIpDress() {
		IPDress_ForPhone dress = new IPDress_ForPhone();

		String ip = getServerAddress();

		dress.setStrApplySecCertIP(ip);
		// The phone variant sets only the certificate address and a fixed SMS number.
		dress.setStrSMSNumber("10600000");

		return dress;
	}

	/**
	 * 获取url中的服务器host名称;
	 */
	public static String getServerHost() {
		// Splitting on ':' keeps the text before the first colon; an address without a colon comes
		// back whole.
		return getServerAddress().split(":")[0];
	}

	/**
	 * 获取url中的服务器端口号;
	 */
	public static String getServerPort() {
		// indexOf returns -1 when there is no colon, so the substring starts at 0 and the whole
		// address comes back; for name:8089 the result is 8089.
		return getServerAddress().substring(getServerAddress().indexOf(':') + 1);
	}
}
