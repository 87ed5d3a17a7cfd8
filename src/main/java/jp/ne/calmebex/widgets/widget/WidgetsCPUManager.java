/*
 * Polls CPU usage every five seconds on the Handler's thread and passes each new CPUInformation
 * snapshot to registered listeners. Usage comes from the first line of /proc/stat and the core
 * count in /sys/devices/system/cpu/possible, compared against the previous reading held in static
 * fields, so every snapshot depends on the one taken before it. Clock frequency text is read on
 * demand from cpu0's cpufreq files. A failed read or parse leaves the previous or default value in
 * place.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import jp.ne.calmebex.widgets.utils.LogController;

public class WidgetsCPUManager {
	/** ログ出力制御用 */
	static final String TAG = WidgetsCPUManager.class.getSimpleName();
	/** KHzからMHzへの換算値 */
	final static long MEGAHERTZ = 1000;

	private static WidgetsCPUManager instance;
	private static CPUInformation cpu = null;

	/**
	 * -1 until the first successful read; after a failed read the getters return the last stored
	 * value.
	 */
	static long maxClockFreq = -1;
	static long minClockFreq = -1;

	static int cpuLevel = 0;
	/**
	 * Previous and current wall-clock and CPU-time readings; every CPUInformation construction
	 * reads and overwrites them.
	 */
	static long getTimeOld = 0;
	static long getTimeNew = 0;
	static long getTimeGap = 0;
	static long cpuUseTime = 0;
	static long cpuUseTimeOld = 0;
	static long cpuUseTimeNew = 0;
	static long cpuUseTimeGap = 0;
	static int core = 1;
 
	public static synchronized WidgetsCPUManager getInstance(Context context){
		if ( instance == null ){
			instance = new WidgetsCPUManager(context);
		}
		return instance;
	}

	private ArrayList<CPUUpdateListener> listeners = new ArrayList<CPUUpdateListener>();
	Object lock = new Object();
	Handler handler = new Handler();
	/**
	 * Reposts itself after each run, so polling continues for as long as the Handler's Looper
	 * runs.
	 */
	final Runnable runnable = new Runnable() {
		public void run() {
			updateCPU();
			//「5」は、5秒に一度実行。変更可能
			handler.postDelayed(runnable, 5000);
		}
	};

	/**
	 * CPUの情報を更新。
	 * インスタンス生成時にハンドラーの設定を行う.
	 * @param context
	 */
	private WidgetsCPUManager(Context context) {
		// Replaces the field's Handler before posting; both use the constructing thread's Looper,
		// which that thread must have.
		handler = new Handler();
		//直ちに実行し、以降5秒ごとに実行
		handler.post(runnable);
	}

	/**
	 * Listeners are called on the Handler's thread while lock is held.
	 */
	void updateCPU() {
		synchronized(this.lock){
			setCpuInfomation();
			int count = this.listeners.size();
			for (int i = 0; i < count; i++) {
				final CPUUpdateListener listener = this.listeners.get(i);
				listener.onCPUChanged(cpu);
			}
		}
	}
	private synchronized void setCpuInfomation(){
		cpu = CPUInformation.obtainCPUInfomation();
		return;
	}

	/**
	 * CPU情報を取得する. 未取得の場合は新たに生成する.
	 * @return CPUinfo
	 */
	public CPUInformation getCPUInfo() {
		synchronized (this.lock) {
			// Before the first poll this builds a new snapshot, which also advances the shared
			// previous readings.
			return cpu != null ? cpu : new CPUInformation();
		}
	}

	/**
	 * @param listener CPUUpdateListener
	 */
	public void addListener(CPUUpdateListener listener) {
		// A listener already registered (same reference) is not added again.
		final int count = this.listeners.size();
		for (int i = 0; i < count; i++) {
			final CPUUpdateListener l = this.listeners.get(i);
			if (l == listener) {
				return;
			}
		}
		this.listeners.add(listener);
	}

	/**
	 * @param listener CPUUpdateListener
	 */
	public void removeListener(CPUUpdateListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * CPU情報更新のインターフェース
	 */
	public interface CPUUpdateListener {
		void onCPUChanged(CPUInformation cpu);
	}

	/**
	 * CPUの情報を監視する. 値のみを保持する.
	 */
	public static class CPUInformation {
		/**
		 * Usage percentage at construction, capped at 100.
		 */
		int level;

		static CPUInformation obtainCPUInfomation() {
			return new CPUInformation();
		}


		private CPUInformation() {
			this.level = getCpuLevel();
		}

		/**
		 * MaxClockFrequency[KHz]をMHzに変換して返す
		 */
		public String getMaxClockFreqText() {
			long freq = getMaxClockFreq();
			String cpufreqTxt;
			// The file value is in kHz: 1512000 gives "1512MHz"; 1000 or less, such as exactly
			// 1000, stays in kHz.
			if (freq > MEGAHERTZ) {
				long freq2 = freq / MEGAHERTZ;
				cpufreqTxt = new StringBuilder().append(freq2).append("MHz").toString();
			} else {
				cpufreqTxt = new StringBuilder().append(freq).append("KHz").toString();
			}
			return cpufreqTxt;
		}

		public String getMinClockFreqText() {
			long freq = getMinClockFreq();
			String cpufreqTxt;
			if (freq > MEGAHERTZ) {
				long freq2 = freq / MEGAHERTZ;
				cpufreqTxt = new StringBuilder().append(freq2).append("MHz").toString();
			} else {
				cpufreqTxt = new StringBuilder().append(freq).append("KHz").toString();
			}
			return cpufreqTxt;
		}

		/**
		 * All lines are joined before parsing; a read or parse failure leaves maxClockFreq
		 * unchanged.
		 */
		public static Long getMaxClockFreq() {
			BufferedReader br = null;
			StringBuffer contents = new StringBuffer();
			contents.append("");
			try {
				br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
				String str;
				while ((str = br.readLine()) != null) {
					contents.append(str);
				}
				maxClockFreq = Long.valueOf(contents.toString());
			} catch (Exception e) {
				// Empty
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e2) {
						LogController.trace(TAG);
					}
				}
			}
			return maxClockFreq;
		}

		
		public static long getMinClockFreq() {
			BufferedReader br = null;
			StringBuffer contents = new StringBuffer();
			contents.append("");
			try {
				br = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
				String str;
				while ((str = br.readLine()) != null) {
					contents.append(str);
				}
				minClockFreq = Long.valueOf(contents.toString());
			} catch (Exception e) {
				// Empty
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e2) {
						LogController.trace(TAG);
					}
				}
			}
			return minClockFreq;
		}

		public static int getCpuLevel() {

			// Ticks are scaled by 10 to compare with milliseconds, which matches a 100 Hz tick
			// rate.
			cpuUseTimeNew = WidgetsCPUManager.CPUInformation.getUseTime();
			cpuUseTimeNew = cpuUseTimeNew * 10;

			core = WidgetsCPUManager.CPUInformation.getCore();
			getTimeNew = System.currentTimeMillis();

			cpuUseTimeGap = (cpuUseTimeNew - cpuUseTimeOld);
			getTimeGap = (getTimeNew - getTimeOld); 

			// Example: 50 more ticks (500 after scaling) over 1000 ms gives 500*100/1000 = 50,
			// then 12 on 4 cores. A zero time gap keeps the previous cpuLevel.
			if (getTimeGap != 0) {
				cpuLevel = (int) (cpuUseTimeGap * 100 / getTimeGap) / core;
			}
			//現在の時間を古い時間に代入
			getTimeOld = getTimeNew;
			cpuUseTimeOld = cpuUseTimeNew;

			return cpuLevel <= 100 ? cpuLevel : 100;
		}

		public static Long getUseTime() {
			BufferedReader br = null;
			cpuUseTime = 0;
			try {
				br = new BufferedReader(new FileReader("/proc/stat"));
				String str = br.readLine();
				if (str != null) {
					//CPUの使用時間取得
					String[] strarray = str.split(" +");
					// Sums fields 1 to 3 of the aggregate cpu line; a read failure returns 0
					// because cpuUseTime is reset first.
					if (strarray[0].equals("cpu")) {
						for (int i = 1; i < strarray.length; i++) {
							cpuUseTime = Long.parseLong(strarray[1]) + Long.parseLong(strarray[2]) + Long.parseLong(strarray[3]);
						}
					}
				}
			} catch (Exception e) {
				// Empty
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e2) {
						LogController.trace(TAG);
					}
				}
			}
			return cpuUseTime;
		}

		public static int getCore() {
			BufferedReader br = null;
			core = 1;
			try {
				br = new BufferedReader(new FileReader("/sys/devices/system/cpu/possible"));
				String str = br.readLine();
				if (str != null) {
					//CPUのコア数の取得
					String[] strarray = str.split("-");
					// The last number in the range plus one: "0-3" gives 4 cores and "0" gives 1;
					// a failure keeps 1.
					core = Integer.parseInt(strarray[strarray.length - 1]) + 1;
				}
			} catch (Exception e) {
				// Empty
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (Exception e2) {
						LogController.trace(TAG);
					}
				}
			}
			return core;
		}
	}
}
