/*
 * Sends the log file to a remote log host, one UDP datagram per line, and deletes the file once
 * every line has been sent. Any failure leaves the file in place, so its lines go out again with
 * the next upload; nothing is thrown out of run.
 */
package in.ubee.private_;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class LogUploadTask implements Runnable {
	private final File logFile;
	
	public LogUploadTask(File logFile) {
		this.logFile = logFile;
	}
	
	@Override
	public void run() {
		BufferedReader reader = null;
		DatagramSocket socket = null;
        if (DebugFlags.isStrictEnabled())
            Log.d("Logger", "C: Sending log data");

		try {
		    if (logFile != null && logFile.exists()) {
		        InetAddress targetAddress = null;

		        try {
		            reader = new BufferedReader(new FileReader(logFile));
		            socket = new DatagramSocket();
		            // The host name passes through ApiEndpoints.toServerHost before the lookup;
		            // the port is fixed.
		            targetAddress = InetAddress.getByName(ApiEndpoints.toServerHost("logs.papertrailapp.com"));

		            String logMessage = reader.readLine();
		            while (logMessage != null) {
		                // Bytes use the platform default charset; each line, without its line
		                // break, becomes its own packet.
		                byte[] buf = logMessage.getBytes();
		                DatagramPacket packet = new DatagramPacket(buf, buf.length, targetAddress, 52579);

		                if (DebugFlags.isStrictEnabled())
		                    Log.d("Logger", "C: Sending: '" + logMessage + "'");

		                socket.send(packet);

		                if (DebugFlags.isStrictEnabled())
		                    Log.d("Logger", "C: Done.");

		                logMessage = reader.readLine();
		            }

		            // Reached only after the whole file was sent without an exception.
		            logFile.delete();
		        } catch (Exception se) {
		            CrashReporter.logStackTrace(se);
		        } finally {
		            try {
		                if (socket != null) socket.close();
		                if (reader != null) reader.close();
		            } catch (IOException e) {
		                CrashReporter.logStackTrace(e);
		            }
		        }
		    }
		} catch (Throwable t) {
		    CrashReporter.logStackTrace(t);
		}
	}
}
