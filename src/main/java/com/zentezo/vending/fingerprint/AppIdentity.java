/*
 * Wraps IdentifyApp's static calls with the app key, trust key and CPU ABI kept from init, and
 * records IdentifyApp's last error after each call for getLastError. init must run first: it
 * stores the keys, and it stores the context that getCpuAbi casts to ContextWrapper to find the
 * APK path. The trust-info and gather calls read appKey and trustKey. All state is static, so one
 * configuration serves the whole process.
 */
package com.zentezo.vending.fingerprint;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppIdentity
{
  private static String appKey;
  private static Context context;
  private static String trustKey;
  public static Boolean enabled = Boolean.valueOf(true);

  /**
   * Left unchanged when a call fails with IOException, so it can still hold the result of an
   * earlier call.
   */
  private static int lastError = 0;

  public static String getAppSignature() { String str = IdentifyApp.getAppSignature();
    lastError = IdentifyApp.getLastError();
    return str;
  }

  public static String getAppTrustInfo(String trustcode) {
    String trustinfo = null;
    try {
      // If getCpuAbi throws, the catch below leaves trustinfo null and lastError untouched.
      byte[] tmpinfo = IdentifyApp.getAppTrustInfo(appKey, getCpuAbi(), trustKey, trustcode);
      // The bytes become text with the platform default charset.
      trustinfo = new String(tmpinfo);
      lastError = IdentifyApp.getLastError();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return trustinfo;
  }

  public static void gatherAppSignature(String appSignature, String trustcode)
  {
    IdentifyApp.gatherAppSignature(appSignature, appKey, trustcode);
    lastError = IdentifyApp.getLastError();
  }

  public static void init(String appkey, String trustKey, Context context) {
    appKey = appkey;
    AppIdentity.trustKey = trustKey;
    AppIdentity.context = context;
    try {
      IdentifyApp.init(context, getCpuAbi());
      lastError = IdentifyApp.getLastError();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  public static int getLastError()
  {
    return lastError;
  }

  public static byte[] base64Decode(String rawData)
  {
    byte[] decodedBase64 = IdentifyApp.base64decode(rawData);
    if (decodedBase64 == null) {
      // The generic call lets a checked Exception leave without a throws clause, so callers such
      // as SignatureVerifier.verify meet it unchecked.
      throw AppIdentity.<RuntimeException>sneakyThrow(new Exception("base64 decrypt data failed!"));
    }
    return decodedBase64;
  }

  // Picks the ABI whose native libraries are packaged in the APK
  private static String getCpuAbi() throws IOException
  {
    String ABI1 = null;
    String ABI2 = null;
    boolean isV7 = false;
    // ABI1 is the primary ABI and ABI2 the secondary one; either is null when its property is
    // missing.
    ABI1 = getSystemProperty("ro.product.cpu.abi");
    ABI2 = getSystemProperty("ro.product.cpu.abi2");
    long start = System.currentTimeMillis();
    // Without a primary ABI the APK is never opened.
    if (ABI1 == null) {
      return null;
    }
    ZipFile file = new ZipFile(((ContextWrapper)context).getPackageCodePath());
    Enumeration entries = file.entries();
    while (entries.hasMoreElements()) {
      ZipEntry entry = (ZipEntry)entries.nextElement();
      // The primary ABI wins as soon as any entry sits under its lib folder. Example: ABI1
      // "armeabi-v7a", ABI2 "armeabi", APK holding only lib/armeabi/ entries: no early return,
      // isV7 is set, and "armeabi" is returned after the scan.
      if (entry.getName().startsWith(new StringBuilder().append("lib/").append(ABI1).append("/").toString()))
      {
        long end = System.currentTimeMillis();
        file.close();
        return ABI1;
      }
      if (entry.getName().startsWith(new StringBuilder().append("lib/").append(ABI2).append("/").toString()))
      {
        isV7 = true;
      }
    }
    file.close();
    if (isV7) {
      return ABI2;
    }
    // Neither ABI has native libraries in the APK.
    return null;
  }

  private static String getSystemProperty(String key)
  {
    String value = null;
    Class cl = null;
    try
    {
      // SystemProperties is not public API, so it is reached by reflection.
      cl = Class.forName("android.os.SystemProperties");
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      return null;
    }
    Method get = null;
    try {
      get = cl.getMethod("get", new Class[] { String.class, String.class });
    } catch (SecurityException e) {
      e.printStackTrace();
      return null;
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      return null;
    }
    try
    {
      // The null second argument is the default value, so a missing property yields null; invoke
      // errors also leave null.
      value = (String)get.invoke(null, new Object[] { key, null });
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return value;
  }

  // Throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
