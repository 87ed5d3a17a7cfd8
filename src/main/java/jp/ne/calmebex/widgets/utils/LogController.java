/*
 * Static wrapper around android.util.Log that turns each level on or off through a shared table
 * and can put all output under one common tag. When a common tag is set, the caller's tag moves
 * into the message as a "tag." prefix. It also has helpers that dump a view hierarchy at debug
 * level and a stack trace at verbose level. All settings are static, so a change affects every
 * caller.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class LogController {
    static final String TAG = LogController.class.getSimpleName();

	/**
	 * Indexes into output, from most to least severe; setLogLevel(int) depends on this order.
	 */
	public static final int IndexError = 0;
	public static final int IndexWarning = 1;
	public static final int IndexInformation = 2;
	public static final int IndexDebug = 3;
	public static final int IndexVerbose = 4;

	/**
	 * By default only errors and warnings are written.
	 */
	static boolean[] output = {true, true, false, false, false};

	/**
	 * Null means each call's own tag is used as the log tag.
	 */
	static String commonTag = null;

	public static void setCommonTag(String tag) {
		commonTag = tag;
	}

	/**
	 * Returns Log's result, or 0 when the level is off. Example: common tag "App", tag "Foo",
	 * message "bar" logs under "App" as "Foo.bar".
	 */
	public static int e(String tag, String msg) {
		return  output[IndexError]? Log.e(commonTag != null ? commonTag: tag, (commonTag != null ? tag + "." : "") + msg): 0;
	}

	/**
	 * A null throwable falls back to the two-argument form.
	 */
	public static int e(String tag, String msg, Throwable tr) {
		return tr != null ? (output[IndexError] ? Log.e(commonTag != null ? commonTag: tag, (commonTag != null ? tag + "." : "") + msg, tr ): 0): e(tag , msg);
	}

	public static int w(String tag, String msg) {
		return output[IndexWarning] ? Log.w(commonTag != null ? commonTag: tag, (commonTag != null ? tag + "." : "") + msg): 0;
	}

	public static int w(String tag, String msg, Throwable tr) {
		return tr != null ? (output[IndexWarning] ? Log.w(commonTag != null ? commonTag: tag, (commonTag != null ? tag + "." : "") + msg, tr ): 0): w(tag , msg);
	}

	public static int i(String tag, String msg) {
		return output[IndexInformation] ? Log.i(commonTag != null ? commonTag: tag, (commonTag != null ? tag + "." : "") + msg): 0;
	}

	public static int d(String tag, String msg) {
		return output[IndexDebug] ? Log.d(commonTag != null ? commonTag: tag, (commonTag != null ? tag + "." : "") + msg): 0;
	}

	public static int v(String tag, String msg) {
		return output[IndexVerbose] ? Log.v(commonTag != null ? commonTag: tag, (commonTag != null ? tag + "." : "") + msg) : 0;
	}

	public static void dumpViewTree(String tag, ViewGroup viewGroup, Resources resource) {
		if (output[IndexDebug]) {
			dumpViewTree(tag, viewGroup, 0, resource);
		}
	}

	/**
	 * Each group is logged before its children, which get one more leading space per depth level.
	 */
	static void dumpViewTree(String tag, ViewGroup viewGroup, int indent, Resources resource) {
		int count = viewGroup.getChildCount();
		d(tag, getViewInfo(viewGroup, indent, resource));
		for (int i = 0; i < count; i ++) {
			View childView = viewGroup.getChildAt(i);
			if (childView instanceof ViewGroup) {
				ViewGroup childViewGroup = (ViewGroup)childView;
				dumpViewTree(tag, childViewGroup, indent + 1, resource);
			} else {
				d(tag, getViewInfo(childView, indent + 1, resource));
			}
		}
	}

	/**
	 * Produces a line such as " TextView [x=0, y=10, width=100, height=50, VISIBLE, id:title]".
	 * The position comes from getLeft and getTop, which are relative to the parent.
	 */
	static String getViewInfo(View view, int indent, Resources resource) {
		StringBuffer sb = new StringBuffer();

		ArrayList<String> ms = new ArrayList<String>();

		for (int i = 0; i < indent; i ++) {
			sb.append(" ");
		}
		sb.append(view.getClass().getSimpleName());

		int x = view.getLeft();
		int y = view.getTop();
		int width = view.getWidth();
		int height = view.getHeight();
		ms.add(String.format("x=%d, y=%d, width=%d, height=%d", x, y, width, height));
		switch (view.getVisibility()) {
		case View.VISIBLE: ms.add("VISIBLE");break;
		case View.INVISIBLE: ms.add("INVISIBLE");break;
		case View.GONE: ms.add("GONE");break;
		default: ms.add("---");
		}
		// Views whose id is not positive get no id entry. Otherwise the resource entry name is
		// shown when it resolves, else the id in hex.
		if (view.getId() > 0) {
			int id = view.getId();
			if (resource != null) {
				try {
					String resourceName = resource.getResourceEntryName(id);
					ms.add(String.format("id:%s", resourceName));
				} catch (Resources.NotFoundException e) {
					ms.add(String.format("id:%08x", id));
				}
			} else {
				ms.add(String.format("id:%08x", id));
			}
		}
		int msz = ms.size();
		if (msz > 0) {
			sb.append(" [");
			for (int i = 0; i < msz; i ++) {
				sb.append(ms.get(i));
				if (i != msz - 1) {
					sb.append(", ");
				}
			}
			sb.append("]");
		}

		return sb.toString();
	}

	public static void setLogLevel(boolean e, boolean w, boolean i, boolean d, boolean v) {
		output[IndexError] = e;
		output[IndexWarning] = w;
		output[IndexInformation] = i;
		output[IndexDebug] = d;
		output[IndexVerbose] = v;
	}

	/**
	 * Enables each level whose index is at most logLevel; for example 2 enables error, warning and
	 * information, and a negative value disables all.
	 */
	public static void setLogLevel(int logLevel) {
		for (int i = 0; i < output.length; i ++) {
			output[i] = i <= logLevel;
		}
	}

	public static class DebugHelper {
		public static void outputMeasureSpec(String tag, int widthMeasureSpec, int heightMeasureSpec) {
			v(tag, "widthMeasureSpec={" + getMeasureSpec(widthMeasureSpec) + "}");
			v(tag, "heightMeasureSpec={" + getMeasureSpec(heightMeasureSpec) + "}");
		}

		/**
		 * For example "mode=EXACTLY, size=480".
		 */
		static String getMeasureSpec(int measureSpec) {
			StringBuffer sb = new StringBuffer();
			int mode = View.MeasureSpec.getMode(measureSpec);
			switch (mode) {
			case View.MeasureSpec.AT_MOST: sb.append("mode=AT_MOST, "); break;
			case View.MeasureSpec.EXACTLY: sb.append("mode=EXACTLY, "); break;
			case View.MeasureSpec.UNSPECIFIED: sb.append("mode=UNSPECIFIED, "); break;
			default: sb.append("mode=UNKNOWN, "); break;
			}
			int size = View.MeasureSpec.getSize(measureSpec);
			sb.append("size=" + size);
			return sb.toString();
		}
	}

	public static void trace(String tag) {
		trace(tag, Integer.MAX_VALUE);
	}

	/**
	 * Throws and catches an exception only to capture the current stack. Frames of LogController
	 * itself are skipped and at most lineCount of the rest are written.
	 */
	public static void trace(String tag, int lineCount) {
		if (output[IndexVerbose]) {
			try {
				throw new RuntimeException();
			} catch (RuntimeException e) {
				StringBuffer sb = new StringBuffer();
				sb.append("***** STACK TRACE *****\n");
				StackTraceElement[] stacks = e.getStackTrace();
				String packageName = LogController.class.getPackage().getName();
				String postfix = LogController.class.getSimpleName();
				String ignoreClassName = packageName + "." + postfix;
				int outputLines = 0;
				for (int i = 0; i < stacks.length && outputLines < lineCount; i ++) {
					if (!ignoreClassName.equals(stacks[i].getClassName())) {
						sb.append("at " + stacks[i].toString() + "\n");
						outputLines ++;
					}
				}
				// Written directly through Log.v, so the tag prefix is not added to the message.
				Log.v(commonTag != null ? commonTag : tag, sb.toString());
			}
		}
	}
}
