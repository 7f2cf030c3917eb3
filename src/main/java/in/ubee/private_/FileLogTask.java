/*
 * Appends one formatted log line to a file when run, and also echoes it to Logcat in strict mode.
 * Every failure, including one while closing the writer, is caught and only printed when tracking
 * is on, so the task never throws.
 */
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class FileLogTask extends LogMessage implements Runnable {
	private final File file;
	
	public FileLogTask(Context context, LogLevel logLevel, String appName, String tag, String sessionId, File file) {
		super(context, logLevel, appName, tag, sessionId);
		this.file = file;
	}

	@Override
	public void run() {
		PrintWriter writer = null;
		try {
			String formattedMessage = super.format();
			
			// Opened in append mode so earlier lines stay for the next upload.
			writer = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));
			
			writer.println(formattedMessage);
			if (DebugFlags.isStrictEnabled())
				Log.i("Logger", formattedMessage);
		} catch (Exception e) {
			CrashReporter.logStackTrace(e);
		} catch (Throwable e) {
			CrashReporter.logStackTrace(e);
		} finally {
			try {
				if (writer != null) writer.close();
			} catch (Throwable e) {
				CrashReporter.logStackTrace(e);
			}
		}
	}
}
