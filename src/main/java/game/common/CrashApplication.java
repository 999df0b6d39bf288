/*
 * Installs the crash handler as the process default when the application is created.
 */
package game.common;

import android.app.Application;

/**
 * 实现程序的崩溃记录
 */
public class CrashApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    CrashHandler crashHandler = CrashHandler.getInstance();
    crashHandler.init(getApplicationContext());
  }
}
