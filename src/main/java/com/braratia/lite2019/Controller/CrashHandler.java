/*
 * Installs a process-wide handler for uncaught exceptions. init records the context and the
 * previous default handler, then installs this singleton as the default. On a crash it shows a
 * toast from a separate looper thread, sends the trace to ExceptionLogger, waits three seconds,
 * then finishes activities and kills the process. The previous handler is used only when
 * handleException returns false, which happens only for a null throwable.
 */
package com.braratia.lite2019.Controller;

import android.content.Context;
import android.os.Looper;

import com.braratia.lite2019.Activity.MainActivity;
import com.braratia.lite2019.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**  
     * Context对象  
     */
    private Context context;
    /**  
     * 系统默认的UncaughtException处理类  
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**  
     * CrashHandler实例  
     */
    private static CrashHandler instance = new CrashHandler();
    private Map<String, String> extraInfo = new HashMap<>();
    private SimpleDateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**  
     * 保证只有一个CrashHandler实例  
     */
    private CrashHandler() {
    }

    /**  
     * 获取CrashHandler实例 ,单例模式  
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 上报错误信息
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Starts with a CRLF-framed timestamp line. The stack trace of ex follows, then each cause
        // in the chain printed again separately.
        String result = sb.append("\r\n时间:" + timeFormat.format(new Date()) + "\r\n").toString();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String errorInfo = writer.toString();

        result += errorInfo;
        // Uses the context stored by init.
        ExceptionLogger.reportException("NewsCat程序Crash异常:" + result,context);

        String fileName = hourFormat.format(new Date()) + ".log";

        return null;
    }

    /**  
     * 初始化,注册Context对象,  
     * 获取系统默认的UncaughtException处理器,  
     * 设置该CrashHandler为程序的默认处理器  
     *   
     * @param ctx  
     */
    public void init(Context ctx) {
        context = ctx;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**  
     * 自定义错误处理,收集错误信息  
     * 发送错误报告等操作均在此完成.  
     *   
     * @param ex  
     * @return true:如果处理了该异常信息;否则返回false  
     */
    public boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 使用Toast来显示异常信息  
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                LogUtil.showToast(context, R.string.crash_exception);
                Looper.loop();
            }
        }.start();

        saveCrashLog(ex);

        return true;
    }

    /**  
     * 当UncaughtException发生时会转入该函数来处理  
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns true for every non-null throwable, so the else branch handles
        // all real crashes.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理  
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The three-second pause gives the toast and the asynchronous log upload time to
                // run before the process ends.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                ExceptionLogger.reportException("CrashHanlder uncaughtException 异常:" + e.toString(),context);
            }
            //退出程序  
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();//结束主窗体
            }
            ClientApplication.finishActivities();
            // Killing the process by its own pid ends it; System.exit follows in case the kill has
            // not yet taken effect.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }
}
