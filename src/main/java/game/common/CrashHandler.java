/*
 * Handles uncaught exceptions for the whole process by writing a crash report and then ending the
 * process. getInstance returns the single instance, and init must run with a context before any
 * crash. On a crash, version and Build fields go into extraInfo, and saveCrashLog writes them as
 * key=value lines followed by the stack traces to a crash folder on external storage.
 */
package game.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler{
	
	Context context;
	private static CrashHandler instance = new CrashHandler();
	
	private Map extraInfo = new HashMap();
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private CrashHandler(){
		
	}
	
	public static CrashHandler getInstance(){
		return instance;
	}
	/**
	 * Keeps the previous default handler so it can still be reached after this one replaces it.
	 */
	public final void init(Context ctx){
		context=ctx;
		defaultHandler=Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// True whenever ex is non-null, so the previous handler runs only for a null throwable;
		// every other path sleeps and kills the process.
		boolean handleException=false;
		if(ex!=null){
			new CrashHandlerThread(this).start();
			// 收集版本与设备信息并写入崩溃日志
			PackageManager pm=context.getPackageManager();
			try{
				PackageInfo pi=pm.getPackageInfo(context.getPackageName(),PackageManager.GET_ACTIVITIES);
				if(pi!=null){
					String versionName=pi.versionName==null?"null":pi.versionName;
					String versionCode=pi.versionCode+"";
					extraInfo.put("versionName",versionName);
					extraInfo.put("versionCode",versionCode);
				}
			}catch(PackageManager.NameNotFoundException ex0){
				Log.e("CrashHandler","an error occured when collect package info",ex0);
			}
			Field[] fields=Build.class.getDeclaredFields();
			for(Field field:fields){
				try{
					field.setAccessible(true);
					// Fields whose value is null, or that are not static, throw here; the catch
					// logs and skips just that field.
					extraInfo.put(field.getName(),field.get(null).toString());
					Log.d("CrashHandler",field.getName()+" : "+field.get(null));
				}catch(Exception ex1){
					Log.e("CrashHandler","an error occured when collect crash info",ex1);
				}
			}
			saveCrashLog(ex);
			handleException=true;
		}
		if(!handleException&&defaultHandler!=null){
			defaultHandler.uncaughtException(thread, ex);
		}else{
			try{
				// Pauses 3 seconds before ending the process with killProcess and exit status 1.
				Thread.sleep(3000L);
			}catch(InterruptedException ex0){
				Log.e("CrashHandler","error : ",ex0);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
	private String saveCrashLog(Throwable ex){
		StringBuffer sb=new StringBuffer();
		Iterator it=extraInfo.entrySet().iterator();
		for(;it.hasNext();){
			Map.Entry entry=(Map.Entry)it.next();
			String key=(String)entry.getKey();
			String value=(String)entry.getValue();
			sb.append(key+"="+value+"\n");
		}
		Writer writer=new StringWriter();
		PrintWriter printWriter=new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause=ex.getCause();
		// Walks the cause chain, printing each cause's trace after the top one.
		while(cause!=null){
			cause.printStackTrace(printWriter);
			cause=cause.getCause();
		}
		printWriter.close();
		String result=writer.toString();
		sb.append(result);
		String fileName=null;
		try{
			long timestamp=System.currentTimeMillis();
			// The name is crash-, the formatted local time, a dash, the millisecond clock and
			// .log, so two crashes in the same second still get different names.
			fileName="crash-"+dateFormat.format(new Date())+"-"+timestamp+".log";
			// When external storage isn't mounted nothing is written, but the name is still
			// returned; only an exception makes the result null.
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				String path=Environment.getExternalStorageDirectory().getPath()+"/crash/";
				File dir=new File(path);
				if(!dir.exists()){
					dir.mkdirs();
				}
				FileOutputStream fos=new FileOutputStream(path+fileName);
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		}catch(Exception ex0){
			Log.e("CrashHandler","an error occured while writing file...",ex0);
			fileName=null;
		}
		return fileName;
	}
}
