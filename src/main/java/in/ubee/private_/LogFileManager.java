package in.ubee.private_;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Logs the captured data,
 * segregated directory wise for each retail store.
 */
public class LogFileManager {
	private static final String TAG = LogFileManager.class.getSimpleName();

	private final File rootDir;
	private File currentFile;
	private FileOutputStream currentStream;
	private long maxSize;

	public LogFileManager(File rootDir) {
		this.rootDir = rootDir;
		this.currentFile = null;
		this.currentStream = null;
		this.maxSize = Long.MAX_VALUE;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Create a new file to log the data for that particular client,
	 * using the store name as a directory name.
	 * @param clientId name of the client
	 */
	public synchronized void openLog(String clientId) {
		// Any open file is closed first. A null id or a failed check below therefore leaves no
		// stream open.
		closeLog();

		if (clientId == null) {
			if (DebugFlags.isDebugEnabled())
				Log.e(TAG, "Retaild ID null, can not create directory");
			return;
		}

		File dir = new File(rootDir, clientId);
		dir.mkdirs();

		/**
		 * Return if free space is lesser than 100MB
		 */
		if (rootDir.getFreeSpace() < (100 * 1024 * 1024)) {
			if (DebugFlags.isDebugEnabled())
				Log.d(TAG, "Not enough free space");
			return;
		}

		/**
		 * Log file inside the directory which has a unique client ID
		 */
		if (getTotalSize() < maxSize) {
			// Takes the lowest unused number. With csLog1 and csLog2 present, csLog3.proto is
			// created. With only csLog2 present, csLog1.proto is created.
			for (int i = 1; ; ++i) {
				try {
					currentFile = new File(dir, "csLog" + i + ".proto");
					if (!currentFile.exists()) {
						if (DebugFlags.isDebugEnabled())
							Log.d(TAG, "Creating new log file: " + currentFile.getAbsolutePath());
						currentStream = new FileOutputStream(currentFile);
						break;
					}
				}
				catch (IOException e) {
					currentFile = null;
					currentStream = null;
					if (DebugFlags.isDebugEnabled())
						Log.e(TAG, "Could not create log file", e);
					return;
				}
			}
		}
		else {
			if (DebugFlags.isDebugEnabled()) {
				Log.d(TAG, "Max space already in used");
			}
		}
	}

	/**
	 * Log the data in a new file, if not created already for the particular recipient.
	 * Write calculated data to that particular file.
	 * @param seg data to write
	 */
	public synchronized void writeSegment(Segment seg) {
		// The first segment's name picks the directory. Later segments with another name go to the
		// same open file until closeLog.
		if (currentStream == null)
			openLog(seg.getName());
		if (currentStream != null) {
			if (DebugFlags.isDebugEnabled())
				Log.d(TAG, "Logging Crowsourcing segments for the retail ("+ seg.getName()+" )");
			LogBatch batch = new LogBatch();
			batch.addSegment(seg);
			try {
				// Each call appends one more UploadRequest message to the file.
				batch.toProto().writeTo(currentStream);
				currentStream.flush();
			}
			catch (IOException e) {
				if (DebugFlags.isDebugEnabled())
					Log.w(TAG, "Could not write log", e);
			}
		}
	}

	/**
	 * For each BSSID identified, store the AP info in a particular location.
	 * @param clientId name of the recipient
	 * @param aps list of BSSIDs collected
	 */
	public synchronized void writeAccessPoints(String clientId, Iterable<AppRecord> aps) {
		// Only files other than the open one are read. BSSIDs written to the current file are not
		// in this set.
		Set<Long> knownBssids = readKnownBssids(clientId);

		LogBatch batch = new LogBatch();
		for (AppRecord ap : aps)
			if (!knownBssids.contains(ap.getAppId()))
				batch.addAccessPoint(ap);
		// Nothing is opened or written when aps is empty or every BSSID is already known.
		if (!batch.getAccessPoints().isEmpty()) {
			if (currentStream == null)
				openLog(clientId);
			if (currentStream != null) {
				if (DebugFlags.isDebugEnabled())
					Log.d(TAG, "Saving wifi access point info: " + batch.getAccessPoints().size());
				try {
					batch.toProto().writeTo(currentStream);
					currentStream.flush();
				}
				catch (IOException e) {
					if (DebugFlags.isDebugEnabled())
						Log.w(TAG, "Could not write new wifi info log", e);
				}
			}
		}
	}

	/**
	 * Read the already logged BSSIDs in order to ignore redundat logging
	 * @param clientId name of the recipient
	 * @return set of BSSIDs collected so far from the recipient
	 */
	public synchronized Set<Long> readKnownBssids(String clientId) {
		Set<Long> knownBssids = new TreeSet<Long>();
		for (File log : listLogFiles(clientId)) {
			FileInputStream in = null;
			try {
				// Appended protobuf messages parse as one merged message, so access points from
				// every batch in the file are found. A file that fails to open or parse is
				// skipped.
				in = new FileInputStream(log);
				LogBatch batch = LogBatch.fromProto(UploadRequest.parseFrom(in));
				for (AppRecord ap : batch.getAccessPoints())
					knownBssids.add(ap.getAppId());
			}
			catch (IOException e) {
				if (DebugFlags.isDebugEnabled())
					Log.e(TAG, "Could not open log file to get wifi info", e);
			}
			finally {
				if (in != null) {
					try {
						in.close();
					}
					catch (IOException e) {
						if (DebugFlags.isDebugEnabled())
							Log.w(TAG, "Could not close log file", e);
					}
				}
			}
		}
		return knownBssids;
	}

	/**
	 * Stop logging the data/updates for the existing recipient
	 */
	public synchronized void closeLog() {
		// The fields are cleared even if close fails, so the next write opens a new file.
		if (currentStream != null) {
			try {
				currentStream.flush();
				currentStream.close();
			}
			catch (IOException e) {
				if (DebugFlags.isDebugEnabled())
					Log.e(TAG, "Could not close log file", e);
			}
		}
		currentFile = null;
		currentStream = null;
	}

	private boolean isCurrentFile(File file) {
		// Files are matched by comparing paths.
		return currentFile != null && file != null && file.compareTo(currentFile) == 0;
	}

	/**
	 * Recurses into subdirectories. The open file is kept even while empty.
	 */
	private void deleteEmptyFilesIn(File dir) {
		if (dir.isDirectory()) {
			for (File child : dir.listFiles()) {
				if (child.isDirectory()) {
					deleteEmptyFilesIn(child);
				}
				else {
					if (!isCurrentFile(child)) {
						if (child.length() == 0) {
							boolean deleted = child.delete();
							if (DebugFlags.isDebugEnabled()) {
								if (deleted)
									Log.d(TAG, "Deleting empty file: " + child.getName());
								else
									Log.w(TAG, "Could not delete empty file: " + child.getName());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Remove the empty files from the directories.
	 */
	public void deleteEmptyFiles() {
		deleteEmptyFilesIn(rootDir);
	}

	/**
	 * Names of the directories that hold log files other than the one currently open
	 * @return list of directory names
	 */
	public List<String> listSessionNames() {
		// A directory holding only the open file or only subdirectories is left out.
		List<String> names = new ArrayList<String>();
		if (rootDir.isDirectory()) {
			for (File dir : rootDir.listFiles()) {
				if (dir.isDirectory()) {
					boolean hasLogFile = false;
					for (File f : dir.listFiles())
						if (!isCurrentFile(f) && !f.isDirectory())
							hasLogFile = true;
					if (hasLogFile)
						names.add(dir.getName());
				}
			}
		}
		return names;
	}

	/**
	 * Read the log files from the directory
	 * @param sessionName name of the directory
	 * @return list of logged files
	 */
	public List<File> listLogFiles(String sessionName) {
		List<File> logFiles = new ArrayList<File>();
		File dir = new File(rootDir, sessionName);
		if (dir.isDirectory())
			for (File f : dir.listFiles())
				if (!isCurrentFile(f) && !f.isDirectory())
					logFiles.add(f);
		return logFiles;
	}

	private long findOldestTimestamp(File rootDir) {
		// Empty files and the open file are skipped. Long.MAX_VALUE is returned when no file
		// qualifies.
		long oldest = Long.MAX_VALUE;
		if (rootDir.isDirectory()) {
			for (File child : rootDir.listFiles()) {
				if (child.isDirectory()) {
					oldest = Math.min(oldest, findOldestTimestamp(child));
				}
				else {
					if (!isCurrentFile(child)) {
						if (child.length() > 0)
							oldest = Math.min(oldest, child.lastModified());
					}
				}
			}
		}
		return oldest;
	}

	/**
	 * Find the oldest file of all the last edited files inside the directory
	 * @return long
	 */
	public long getOldestTimestamp() {
		return findOldestTimestamp(rootDir);
	}

	/**
	 * Sums non-empty files at any depth, except the open one.
	 */
	private long sizeOfFiles(File rootDir) {
		long s = 0;
		if (rootDir.isDirectory()) {
			for (File child : rootDir.listFiles()) {
				if (child.isDirectory()) {
					s += sizeOfFiles(child);
				}
				else {
					if (!isCurrentFile(child)) {
						if (child.length() > 0) {
							s += child.length();
						}
					}
				}
			}
		}
		return s;
	}

	/**
	 * Calculate the total size of the files inside the directory, except the one currently open.
	 * @return long
	 */
	public long getTotalSize() {
		return sizeOfFiles(rootDir);
	}
}
