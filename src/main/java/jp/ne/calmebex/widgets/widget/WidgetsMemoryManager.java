/*
 * Polls the data partition's total and free size once a minute on a Handler and notifies listeners
 * only when the used size, free size or percentage used has changed since the last notification. A
 * lazily created singleton posts the first poll at construction, and each run reposts itself.
 * Building a MemoryInformation is what reads storage: its field initializers call the static
 * getters, which write the shared static figures that updateMemory compares against the saved old
 * values. getMemoryInfo hands out the latest snapshot.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;

/**
 * MemoryTools.
 *
 *
 */
public class WidgetsMemoryManager {
	static final String TAG = WidgetsMemoryManager.class.getSimpleName();
	static final long KILOBYTE = (long)1024;
	static final long MEGABYTE = (long)1024 * (long)1024;
	private static MemoryInformation memory = null;
	/**
	 * Static caches written by the getters; -1 means never measured, and a getter returns the
	 * cached value when the data directory is null.
	 */
	static long memorySizeAll = -1;
	static long memorySizeRest = -1;
	static long memorySizeUse = -1;
	static int memoryLevel = 0;
	/**
	 * Values from the last notification, compared on each poll to decide whether to notify.
	 */
	static long memorySizeRestOld = -1;
	static long memorySizeUseOld = -1;
	static int memoryLevelOld = 0;
	private static WidgetsMemoryManager instance;
	private ArrayList<MemoryUpdateListener> listeners = new ArrayList<WidgetsMemoryManager.MemoryUpdateListener>();
	/**
	 * Guards polling and snapshot reads; the private setters also synchronize on the instance
	 * itself.
	 */
	Object lock = new Object();

    Handler handler = new Handler();

	/**
	 * Posting rather than calling updateMemory means the first poll runs on the handler's looper
	 * after construction.
	 */
	private WidgetsMemoryManager(Context ctx) {
		this.handler = new Handler();

		//NOTE:初回のみ即時更新させる
		handler.post(runnable);
	}

	/**
	 * Later calls return the existing instance whatever context they pass.
	 */
	public static synchronized WidgetsMemoryManager getInstance(Context ctx) {
		if(instance == null) {
			instance = new WidgetsMemoryManager(ctx);
		}

		return instance;
	}

	final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			updateMemory();
			// Reposts itself, so polling repeats every 60 seconds.
			handler.postDelayed(runnable, 60*1000);
		}
	};

	/**
	 * MemoryInfo update.
	 *
	 */
	void updateMemory() {
		synchronized (lock) {
			setMemoryInformation();
			// memoryLevel, memorySizeRest and memorySizeUse are written as side effects of building
			// the MemoryInformation above. The old rest value starts at -1, so the first successful
			// poll always notifies.
			if(	memoryLevel != memoryLevelOld ||
				memorySizeRest != memorySizeRestOld ||
				memorySizeUse != memorySizeUseOld) {

				// Listeners are called while lock is held.
				int size = listeners.size();
				for(int i = 0; i < size; i++) {
					MemoryUpdateListener listener = listeners.get(i);
					listener.onMemoryChanged(memory);
				}
				setMemoryOldValue();
			}

		}
	}

	private synchronized void setMemoryInformation() {
		memory = MemoryInformation.obtainMemoryInfomation();
	}

	private synchronized void setMemoryOldValue() {
		memoryLevelOld = memoryLevel;
		memorySizeRestOld = memorySizeRest;
		memorySizeUseOld = memorySizeUse;
	}

	/**
	 * get Memory information.
	 *
	 * @return MemoryInformation
	 */
	public MemoryInformation getMemoryInfo() {

		synchronized (lock) {
			// Without a poll yet, a new MemoryInformation is built, which reads storage on the
			// calling thread and updates the static caches.
			return memory!=null?memory:new MemoryInformation();
		}
	}

	public static class MemoryInformation {

		/**
		 * Initializers run in order: level, then used text (which stores memorySizeUse), then free
		 * text, each from fresh StatFs reads.
		 */
		int level = getMemoryLevel();
		String useCapasity = getMemorySizeUseText();
		String restCapasity = getMemorySizeRestText();
		static MemoryInformation obtainMemoryInfomation() {
			return new MemoryInformation();
		}

		/**
		 * constructor.
		 *
		 */
		private MemoryInformation() {}


		/**
		 * Used memory size strings.
		 *
		 * @return Used memory size strings
		 */
		public String getMemorySizeUseText() {
			String result = "";
			// Also stores the static memorySizeUse that updateMemory compares.
			long msu = memorySizeUse = getMemorySizeAll() - getMemorySizeRest();

			// Integer division truncates, e.g. 3,500,000,000 bytes exceeds 1,048,576 and shows as
			// 3337MB.
			if (msu > MEGABYTE ) {
				result = msu / MEGABYTE + "MB";
			} else if (msu > KILOBYTE ) {
				result = msu / KILOBYTE + "KB";
			} else {
				result = msu + "Byte";
			}

			return result;
		}

		/**
		 * Rest memory size strings.
		 *
		 * @return Rest memory size strings
		 */
		public String getMemorySizeRestText() {
			String result = "";

			long msr = getMemorySizeRest();

			if (msr > MEGABYTE ) {
				result = msr / MEGABYTE + "MB";
			} else if (msr > KILOBYTE ) {
				result = msr / KILOBYTE + "KB";
			} else {
				result = msr + "Byte";
			}

			return result;
		}

		/**
		 * memory usage rate.
		 *
		 * @return memory usage rate
		 */
		public static int getMemoryLevel() {
			long msa = getMemorySizeAll();
			long msr = getMemorySizeRest();
			// Multiplying before dividing keeps integer precision, e.g. total 8000 and free 2000
			// gives 6000*100/8000 = 75.
			memoryLevel = (int)((msa - msr)*100 / msa );

			return memoryLevel;
		}

		/**
		 * Total size of the data storage.
		 *
		 * @return total size in bytes.
		 */
		public static long getMemorySizeAll() {
			File file = Environment.getDataDirectory();
			if(file != null) {
				StatFs statFs = new StatFs(file.getPath());
				long blockSize = statFs.getBlockSize();
				long blockCount = statFs.getBlockCount();
				// The product is taken in long, so large partitions do not overflow int.
				memorySizeAll = blockSize * blockCount;
			}
			return memorySizeAll;
		}

		/**
		 * Available size of the data storage.
		 *
		 * @return available size in bytes.
		 */
		public static long getMemorySizeRest() {
			File file = Environment.getDataDirectory();
			if(file != null) {
				StatFs statFs = new StatFs(file.getPath());
				long blockSize = statFs.getBlockSize();
				// Counts blocks available to applications, not all free blocks.
				long restBlockSize = statFs.getAvailableBlocks();
				memorySizeRest = blockSize * restBlockSize;
			}
			return memorySizeRest;
		}
	}

	public void addListener(MemoryUpdateListener listener) {
		int size = listeners.size();
		for(int i = 0; i < size; i++) {
			// Compares by identity, so the same listener object is added only once.
			if(listeners.get(i) == listener) {
				return;
			}
		}
		listeners.add(listener);
	}

	public void removeListener(MemoryUpdateListener listener) {
		listeners.remove(listener);
	}

	public interface MemoryUpdateListener {
		/**
		 * Memoryが変化時に通知.
		 *
		 * @param mi MemoryInformation.
		 */
		public void onMemoryChanged(MemoryInformation mi);

	}

}
