/*
 * Returns the analytics EasyTracker for a context after setting five custom dimensions on it from
 * the current install, unlock, home-app and ad state. Each dimension pairs an index with a boolean
 * read at call time and two labels. The loop writes the label that matches the boolean, so every
 * call refreshes all five values on the shared tracker instance.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;

import java.util.Arrays;
import java.util.List;

import jp.ne.calmebex.widgets.activity.utils.RemoveAdsUtils;

/**
 * EasyTracker取得用ラッパー
 */
public class EasyTrackerWrapper {

    static final String TAG = EasyTrackerWrapper.class.getSimpleName();

    /**
     * EasyTrackerのインスタンスを取得し、カスタムディメンションを設定します。
     * 
     * @return EasyTrackerのインスタンス
     */
    public static EasyTracker getEasyTracker(Context context) {
        EasyTracker easyTracker = EasyTracker.getInstance(context);

        // Indexes 1, 3, 4, 5 and 6 are set; index 2 is not touched here.
        List<CustomDimension> customDimensionList = Arrays.asList(
        // インデックス１：デフォルトホームアプリ
                new CustomDimension(1, Utils.isDefaultHomeApplication(context), "on", "off"),
                // インデックス3：パリテーマインストール済みか
                new CustomDimension(3, Utils.isPackageInstalled(context, "jp.ne.calmebex.widgets.theme.paris"), "Paris_INSTALLED", "Paris_NOTINSTALLED"),
                // インデックス4：モントリオールテーマインストール済みか
                new CustomDimension(4, Utils.isPackageInstalled(context, "jp.ne.calmebex.widgets.theme.montreal"), "Montreal_INSTALLED",
                        "Montreal_NOTINSTALLED"),
                // インデックス5：有料パック ボストン限定版
                new CustomDimension(5, UnlockManager.getInstance(context).isUnlocked("BostonLimited201312"), "Boston_Green_INSTALLED",
                        "Boston_Green_NOTINSTALLED"),
                // インデックス6：有料パック 広告表示状態
                new CustomDimension(6, RemoveAdsUtils.isVisibleAds(context), "Ads_VISIBLE", "Ads_REMOVED"));

        int size = customDimensionList.size();
        for (int i = 0; i < size; i++) {
            CustomDimension customDimension = customDimensionList.get(i);
            int index = customDimension.index;
            // For example, index 6 with ads visible writes Ads_VISIBLE, and otherwise writes
            // Ads_REMOVED.
            String value = customDimension.on ? customDimension.trueValue : customDimension.falseValue;

            easyTracker.set(Fields.customDimension(index), value);
        }

        return easyTracker;
    }

    /**
     * Holder pairing a dimension index with its flag and the two labels to choose between.
     */
    static class CustomDimension {
        public CustomDimension(int index, boolean on, String trueValue, String falseValue) {
            this.index = index;
            this.on = on;
            this.trueValue = trueValue;
            this.falseValue = falseValue;
        }

        int index;

        boolean on;

        String trueValue;

        String falseValue;
    }

}
