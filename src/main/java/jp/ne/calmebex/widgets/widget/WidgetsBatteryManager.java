/*
 * Tracks the device battery from the system battery-changed broadcast and estimates the remaining
 * minutes from sampled level drops. A receiver registered at construction replaces the shared
 * BatteryInfomation snapshot under lock and notifies listeners on each broadcast. A single-thread
 * scheduler runs the sampling task with a ten-minute delay between runs while the battery is
 * discharging, queuing each drop with the minutes since the previous drop. Charging or full status
 * cancels the schedule, and a later discharging broadcast restarts it and resets the reference
 * level. Once at least three samples are queued, remaining time is recalculated and delivered to
 * listeners through the Handler.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import jp.ne.calmebex.widgets.utils.LogController;

public class WidgetsBatteryManager{
	/** ログ出力制御用 */
    static final String TAG = WidgetsBatteryManager.class.getSimpleName();
	private static WidgetsBatteryManager instance;
	/**
	 * Latest snapshot, replaced on every broadcast and read by the sampling task; null until the
	 * first broadcast is handled, and read or replaced only under lock.
	 */
	private static BatteryInfomation battery = null;
	//前回記録したバッテリー残量
	static int beforeLevel = -1;
	//経過時間計測の基準時刻
	static long baseTime;
	
	/**
	 * The first caller's context registers the receiver; contexts passed on later calls are
	 * ignored.
	 */
	public static synchronized WidgetsBatteryManager getInstance(Context context){
		if ( instance == null ){
			instance = new WidgetsBatteryManager(context);
		}
		return instance;
	}

	// キューのサイズを定義.
	private final static int SAMPLING_COUNT=100;
	private final static long SAMPLING_DERAY_MINUTES=10L; // 10分
	private final static int MAX_SAMPLING_INTERVALS=20*60*1000;
	// 残り時間の計算に必要なサンプル数の下限.
	private final static int REMAININGTIME_CALCULATION_MINIMUM_COUNT=3; 
	// 1時間あたりのバッテリー減少量の既定値.
	private static final int DECREASE_LEVEL_PER_HOUR_DEFAULT=20;
	// バッテリーの残量変化の情報をキューに保存する.
	final static Queue<BatterySamplingData> queue = new ArrayBlockingQueue<BatterySamplingData>(SAMPLING_COUNT);
	
	ArrayList<BatteryUpdateListener> listeners = new ArrayList<BatteryUpdateListener>();
	BroadcastReceiver receiver = null;
	/**
	 * Guards battery, beforeLevel and the sampling state shared by the receiver thread and the
	 * executor thread.
	 */
	Object lock = new Object();
	/**
	 * Created with the constructing thread's Looper, so that thread must have one, and
	 * remaining-time notifications run there.
	 */
	Handler handler = new Handler();
	
	
	// スケジュール処理するタスクを実装する.
	final Runnable task = new Runnable() {
		@Override
		public void run() {
			// Runs on the executor thread and takes the same lock as updateBattery, so a broadcast
			// cannot replace battery or beforeLevel mid-sample.
			synchronized  (lock) {
				if ( battery != null ){
					int batterylevel = battery.getLevel();
					// 充電中ではないかつバッテリーの状態が満充電でない場合.
					// 逆に言えば、充電中あるいは満充電のときは処理をしない.
					if (!isCharging(battery.status) && !isFull(battery.status)) {
						// -1 means no reference level yet; updateBattery records one on the first
						// broadcast, so until then a run does nothing.
						if (beforeLevel != -1) {
							// ベース時間から何分経過しているかを取得.
							long pastMinutes = (long) (WidgetsBatteryManager.this.getPastSeconds()/60.0+0.5);
							// 直前分のバッテリー残量を引く.
							int diffpoint = beforeLevel - batterylevel;
							// Only drops are queued: beforeLevel 80 and current 78 queue a drop of
							// 2 with its elapsed minutes; an unchanged or higher level leaves
							// beforeLevel and baseTime as they were.
							if (diffpoint > 0) {
								// pastMinutes holds elapsed minutes rounded to the nearest one:
								// 150 seconds gives 2.5 + 0.5, which is cast to 3.
								BatterySamplingData data = new BatterySamplingData(diffpoint, pastMinutes);
								// The queue holds at most 100 samples, so the oldest is removed
								// first to leave room; a full ArrayBlockingQueue would make offer
								// return false without adding.
								if (queue.size() == SAMPLING_COUNT) {
									BatterySamplingData obj = queue.poll();
									if (obj == null) {
										LogController.d(TAG, "queue is empty");
									}
								}
								try {
									queue.offer(data);
								} catch (ClassCastException e) {
								}
								catch (NullPointerException e){
								}
								catch (IllegalArgumentException e) {
									LogController.trace(TAG);
								}
								// ベース時間、バッテリーレベルを更新.
								beforeLevel = batterylevel;
								// Restarting the clock here makes the next sample's minutes count
								// from this drop.
								WidgetsBatteryManager.this.setBaseTime( System.currentTimeMillis() );
								// 計算できる状況の場合は更新処理.
								if ( queue.size() >= REMAININGTIME_CALCULATION_MINIMUM_COUNT ){
									// With fewer than three samples the estimate would fall back
									// to the default rate, so listeners are notified only from the
									// third sample on.
									WidgetsBatteryManager.this.updateBatteryRemainingTime();
								}
								// バッテリーの残量に変化がない場合.
								else if (diffpoint == 0) {
									// 一定時間変化が無い場合はベース時間を更新する.
									if (pastMinutes >= MAX_SAMPLING_INTERVALS) {
										WidgetsBatteryManager.this.setBaseTime( System.currentTimeMillis() );
									}
								}
								else{
									// バッテリーの値が変化した場合、現在の数値を記録し、時間の計測処理を再開.
									beforeLevel = batterylevel;
									WidgetsBatteryManager.this.setBaseTime( System.currentTimeMillis() );
								}
							}
						}
					}
					else{
						// 充電中若しくは満充電の場合、タイマーを止める
						if ( ! WidgetsBatteryManager.this.future.isCancelled() || ! WidgetsBatteryManager.this.future.isDone() ){
							// タイマー停止.
							WidgetsBatteryManager.this.stopSampling();
						}
					}
				}
			}
		}
	};
	/**
	 * One thread runs both the sampling task and the cancel task that stopSampling schedules, so
	 * they never overlap.
	 */
	private ScheduledExecutorService executorService;
	/**
	 * リスナーをもとに受信Broadcastで情報更新.
	 * インスタンス生成時にBroadcastレシーバーのリスナー登録とスケジュール処理の設定を行う.
	 * @param context
	 */
	private WidgetsBatteryManager(Context context) {
		// updateBattery dereferences future, which startSampling sets at the end of this
		// constructor.
		this.listenToBatteryChange(context);
		this.executorService = Executors.newScheduledThreadPool(1);
		this.startSampling();
	}
	
	/**
	 * Returns null until the first battery broadcast has been handled.
	 */
	public BatteryInfomation getBatteryInfo() {
		synchronized (this.lock) {
			return battery != null ? battery : null;
		}
	}

	/**
	 * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state soon
	 * after without waiting for a change.
	 */
	private void listenToBatteryChange(Context context) {
		if (this.receiver==null){
			this.receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					final String action = intent.getAction();
					if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
						updateBattery(intent);
					}
				}
			};
			final IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
			context.registerReceiver(receiver, filter);
		}
	}
	
	private void updateBattery(Intent intent) {
			synchronized(this.lock){
				// Never null here, because the receiver calls this only for
				// ACTION_BATTERY_CHANGED; the new snapshot computes its remainMinutes from the
				// queue as it stands.
				battery = BatteryInfomation.obtainBatteryInfomation(intent);
				int batterylevel;
				batterylevel = battery.getLevel();

				// 充電中の場合.
				if (isCharging(battery.status) || isFull(battery.status)) {
					// タイマーを消す.
					if ( ! this.future.isCancelled() || ! this.future.isDone() ){
						this.stopSampling();
					}
				}
				else{
					// On restart, beforeLevel is set to the current level so the first sample
					// measures drops from this point, and startSampling resets baseTime.
					if ( this.future.isCancelled() || this.future.isDone() ){
						// タイマーが終了しているもしくはキャンセルされている場合は処理を再開する.
						this.startSampling();
						// 前回のバッテリーレベルを保存する.
						beforeLevel = batterylevel;
					}
				}
				if (beforeLevel == -1) {
					// 未記録の場合は現在の残量を記録する.
					beforeLevel = batterylevel;
				}
				
				// Listeners run on the receiver's thread while lock is held.
				int count = this.listeners.size();
				for (int i = 0; i < count; i++) {
					final BatteryUpdateListener listener = this.listeners.get(i);
					listener.onBatteryChanged(battery);
				}
			}
	}
	
	/**
	 * バッテリーの経過時間の開始時間となる時間を保存する.
	 * @param millis
	 */
	static private void setBaseTime(long millis){
		baseTime = millis;
	}
	
	/**
	 * ベース時間から現在の時間を引く.
	 * @return 経過秒数
	 */
	protected long getPastSeconds(){
		// Whole seconds since baseTime; the task turns them into rounded minutes.
		return (System.currentTimeMillis() - baseTime)/1000;
	}

	/**
	 * A listener already registered (same reference) is not added twice.
	 */
	public void addListener(BatteryUpdateListener listener) {
		final int count = this.listeners.size();
		for (int i = 0; i < count; i++) {
			final BatteryUpdateListener l = this.listeners.get(i);
			if (l == listener) {
				return;
			}
		}
		this.listeners.add(listener);
	}

	public void removeListener(BatteryUpdateListener listener) {
		this.listeners.remove(listener);
	}
	
	/**
	 * Replaced by each startSampling; updateBattery checks it to decide whether to stop or restart
	 * sampling.
	 */
	protected ScheduledFuture<?> future;
	
	/**
	 * サンプリングを開始する.
	 * インスタンスの生成時、充電の終了時に呼び出される.
	 */
	private void startSampling(){
		// スケジューリング処理の実行.
		// SAMPLING_DERAY_MINUTES毎に実行.
		this.future = this.executorService.scheduleWithFixedDelay(this.task,SAMPLING_DERAY_MINUTES,SAMPLING_DERAY_MINUTES, TimeUnit.MINUTES);
		// ベース時間の更新.
		WidgetsBatteryManager.this.setBaseTime( System.currentTimeMillis() );
	}
	
	/**
	 * サンプリングを中断する.
	 * 充電の開始時に呼び出される.
	 */
	protected void stopSampling(){
		// タスクをキャンセルする.
		// キャンセルの実行はスケジューリング処理を実行するスレッドとは別スレッドで行う.
		this.executorService.schedule(new Runnable() {
			@Override
			public void run() {
				// Submitted as a separate task, so when the sampling task calls stopSampling the
				// cancel takes effect after that run returns; afterwards isCancelled is true and
				// the next discharging broadcast restarts sampling.
				WidgetsBatteryManager.this.future.cancel(true);
			}
		}, 0, TimeUnit.SECONDS);
	}

	/**
	 * 端末が充電が完了しているかどうかを取得する.
	 */
	static public boolean isFull(int status){
		return status==BatteryManager.BATTERY_STATUS_FULL ? true : false;
	}
	
	/**
	 * 端末が充電中かどうかを取得する.
	 */
	static public boolean isCharging(int status){
		return status==BatteryManager.BATTERY_STATUS_CHARGING ? true : false;
	}
	
	
	/**
	 * 残り時間の更新をリスナーへ通知する.
	 */
	void updateBatteryRemainingTime(){
		// Called from the task with battery non-null; the value is written on the executor thread
		// and read by listeners on the Handler's thread.
		battery.remainMinutes = battery.getRemainingMinites();
		// 通知はハンドラーのスレッドで行う.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the Handler's thread without taking lock.
				int count = WidgetsBatteryManager.this.listeners.size();
				for (int i = 0; i < count; i++) {
					final BatteryUpdateListener listener = WidgetsBatteryManager.this.listeners.get(i);
					listener.onBatteryRemainingTimeUpdate(battery);
				}
			}
		});
	}
	
	/**
	 * onBatteryChanged fires for every broadcast; onBatteryRemainingTimeUpdate only after a queued
	 * drop once three or more samples exist.
	 */
	public interface BatteryUpdateListener {
		public void onBatteryChanged(BatteryInfomation battery);
		public void onBatteryRemainingTimeUpdate(BatteryInfomation battery);
	}

	/**
	 * バッテリーの残量を監視する. 値のみを保持する.
	 */
	static public class BatteryInfomation extends BatteryManager {
		/**
		 * Raw intent extras, 0 when an extra is missing; technology is null when missing.
		 */
		int status;
		int health;
		int level;
		int scale;
		int plugged;
		int voltage;
		int temperature;
		String technology;
		long remainMinutes;

		/**
		 * Returns null for any other action.
		 */
		static BatteryInfomation obtainBatteryInfomation(Intent intent) {
			if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
				return new BatteryInfomation(intent);
			} else {
				return null;
			}
		}
		
		private BatteryInfomation(Intent intent) {
			this.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			this.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			this.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			this.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			this.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			this.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			this.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			this.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			// Computed from the shared queue at creation, and again when a later sample is queued.
			this.remainMinutes=this.getRemainingMinites();
		}


		/**
		 * Percentage of scale: level 45 with scale 50 gives 90; a missing or zero scale gives 0.
		 */
		public int getLevel() {
			// バッテリーの残量% .
			return this.level >= 0 && this.scale > 0 ? (this.level * 100) / this.scale : 0;
		}

		/**
		 * The extra is in tenths of a degree Celsius; integer division truncates, so 287 gives 28.
		 */
		public int getTemperature() {
			// 摂氏温度で示される、バッテリーの温度.
			return this.temperature / 10;
		}


		/**
		 * キューの情報を用いてバッテリーの残り時間を算出する.
		 * @return 残り時間[分]
		 */
		private long getRemainingMinites(){
			// With fewer than three samples the default 20 points per hour is used: level 50 gives
			// 50*60/20 = 150 minutes.
			long result = 0l;
			// キューの情報が少ない場合.
			if ( queue.size()<REMAININGTIME_CALCULATION_MINIMUM_COUNT){
				// 既定の減少量からおおよその残り時間を算出.
				result=this.getLevel()*60/DECREASE_LEVEL_PER_HOUR_DEFAULT;
			}
			// キューに情報が蓄積されている場合.
			else{
				// Average rate over all queued samples: drops (2,10),(1,10),(3,10) sum to 6 points
				// in 30 minutes, 0.2 per minute, so level 60 gives 300 minutes.
				int levels=0;
				int minutes=0;
				Iterator<BatterySamplingData> it = queue.iterator();
				while (it.hasNext()) {
					BatterySamplingData obj = it.next();
					levels = levels + obj.decreaseLevel;
					minutes = minutes + ((int) obj.pastMinutes);
				}
				float decreaseLevelPerMinute=0;
				// ゼロ除算回避.
				if ( minutes==0 )
					result = this.getLevel()*60/DECREASE_LEVEL_PER_HOUR_DEFAULT;
				else{
					decreaseLevelPerMinute = (float)levels / minutes;
					decreaseLevelPerMinute = decreaseLevelPerMinute>0 ? decreaseLevelPerMinute : 0;
					result = (long) (this.getLevel()/decreaseLevelPerMinute);
				}
			}
			return result;
		}
	}

	/**
	 * キューへの登録データを表現する.
	 */
	class BatterySamplingData{
		/**
		 * Immutable in practice: set once here and only read by getRemainingMinites.
		 */
		public BatterySamplingData(int decreaseLevel,long pastMinutes) {
			this.decreaseLevel = decreaseLevel;
			this.pastMinutes = pastMinutes;
		}
		/*
		 *  バッテリーが減った残量.
		 */
		int decreaseLevel;
		/*
		 * 前回の記録からの経過時間[分].
		 */
		long pastMinutes;
	}
}
