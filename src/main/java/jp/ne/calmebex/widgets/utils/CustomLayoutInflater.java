/*
 * Supplies a LayoutInflater whose factory creates views by class name, including from the
 * library's own view packages, and adjusts text views as they are inflated. from() fetches the
 * inflater for the first context. It installs this factory when none is set, or refreshes an
 * existing instance's attribute map and auto-scale flag. It also stores that context's scale rate
 * in a static field shared by all instances. onCreateView then resolves each tag name and records
 * each view's XML attributes into the optional map. It applies the bundled font, scales the text
 * size when auto-scaling is on, and puts text views on a software layer.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

import jp.ne.calmebex.widgets.jar.WidgetAttribute;

public class CustomLayoutInflater implements LayoutInflater.Factory {

    static final String TAG = CustomLayoutInflater.class.getSimpleName();

    // 追加志望のViewを定義
    static final String CUSTOM_VIEW_PRESSED_TEXT_VIEW = "PressedTextView";

    LayoutInflater inflater = null;

    Resources resources[] = null;

    boolean autoScale = false;

    /**
     * Static, so the rate from the latest from() call applies to every factory instance.
     */
    static float scaledRate = 1.0f;

    HashMap<View, WidgetAttribute> attributeMap;

    /**
     * Keeps one Resources per given context; the array is handed to FontCache when setting the
     * font.
     */
    private CustomLayoutInflater(LayoutInflater inflater, Context[] contexts) {
        this.inflater = inflater;
        resources = new Resources[contexts.length];

        for (int i = 0; i < contexts.length; i++) {
            resources[i] = contexts[i].getResources();
        }
    }

    /**
     * contexts[0] supplies the inflater and the scale rate, so the array must be non-empty. If
     * another factory is already installed, it is left alone and the map and auto-scale settings
     * are not applied.
     */
    public static LayoutInflater from(Context[] contexts, HashMap<View, WidgetAttribute> attributeMap, boolean autoScale) {
        LayoutInflater inflater = LayoutInflater.from(contexts[0]);
        LayoutInflater.Factory factory = inflater.getFactory();
        if (attributeMap != null) {
            attributeMap.clear();
        }
        scaledRate = Utils.getScaledRate(contexts[0]);
        if (factory != null) {
            if (factory instanceof CustomLayoutInflater) {
                CustomLayoutInflater customFactory = (CustomLayoutInflater) factory;
                customFactory.setAttributeMap(attributeMap);
                customFactory.setAutoScale(autoScale);
            }
        } else {
            // setAttributeMap and setAutoScale run after setFactory, so when setFactory throws
            // they are skipped too.
            try {
                CustomLayoutInflater customFactory = new CustomLayoutInflater(inflater, contexts);
                inflater.setFactory(customFactory);
                customFactory.setAttributeMap(attributeMap);
                customFactory.setAutoScale(autoScale);
            } catch (IllegalStateException e) {
                // setFactoryが複数回呼ばれた場合には例外となるため、握りつぶす
            }
        }
        return inflater;
    }

    /**
     * Reflection needs a public (Context, AttributeSet) constructor; any failure is thrown to the
     * caller, which treats it as class not found.
     */
    View loadCustomView(ClassLoader classLoader, String className, Context context, AttributeSet attrs) throws Throwable {
        Class<?> classType = classLoader.loadClass(className);
        Constructor<?> constractor = classType.getConstructor(Context.class, AttributeSet.class);
        return (View) constractor.newInstance(context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        try {
            // 自身でのパッケージ情報の保持は行わず、すべてLayoutInflater#createViewへ移譲する。
            String packages[] = new String[] { null, "android.view.", "android.widget." };

            ArrayList<String> successPackageList = new ArrayList<String>();
            // Tries the bare name first, since a null prefix uses the name as is, then the two
            // framework packages, stopping at the first success. For example, TextView fails bare
            // and as android.view.TextView, then succeeds as android.widget.TextView.
            for (int i = 0; i < packages.length && view == null; i++) {
                try {
                    view = inflater.createView(name, packages[i], attrs);
                } catch (Exception e) {

                }
            }
            if (view == null) {
                // Splits a dotted name at its last dot and retries; keeping the dot in packageName
                // lets createView join prefix and short name correctly.
                int index = name.lastIndexOf(".");
                if (index != -1) {
                    try {
                        String packageName = name.substring(0, index + 1);
                        String shortClassName = name.substring(index + 1);
                        view = inflater.createView(shortClassName, packageName, attrs);
                    } catch (Exception e) {

                    }
                }
                if (view == null) {
                    // 独自クラスのInflate対応
                    ClassLoader galleryLoader = Thread.currentThread().getContextClassLoader();
                    try {
                        // パッケージは完全一致
                        view = loadCustomView(galleryLoader, name, context, attrs);
                    } catch (Throwable e) {
                    }

                    // Short layout names such as PressedTextView fall through to these two library
                    // packages.
                    if (view == null) {
                        try {
                            view = loadCustomView(galleryLoader, "jp.ne.calmebex.widgets.view." + name, context, attrs);
                        } catch (Throwable e) {
                        }
                    }

                    if (view == null) {
                        try {
                            view = loadCustomView(galleryLoader, "jp.ne.calmebex.widgets.widget.view." + name, context, attrs);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
            // When a map was supplied, each created view gets its own attribute record, filled
            // below with every XML attribute name and value.
            WidgetAttribute atributeMap = null;
            if (attributeMap != null) {
                atributeMap = new WidgetAttribute();
                attributeMap.put(view, atributeMap);
            }
            boolean setFont = false;
            if (view == null) {

            } else {
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    String key = attrs.getAttributeName(i);
                    String value = attrs.getAttributeValue(i);
                    if (atributeMap != null) {
                        atributeMap.put(key, value);
                    }

                    // An autoScale attribute on a ViewGroup changes the factory-wide flag, so it
                    // also affects every view inflated later through this factory, not only that
                    // group's children.
                    if (ATTRIBUTE_AUTOSCALE.equals(key) && view instanceof ViewGroup) {
                        autoScale = Boolean.valueOf(value);
                    }
                }
                if (!setFont && view instanceof TextView) {
                    FontCache.getInstance().setTypeface(this.resources, (TextView) view, "widgets:OfficinaSansITCStd-Bold.otf");
                }
            }
            if (view != null && view instanceof TextView) {
                // getTextSize is in pixels, so the size is multiplied and set back in pixels: 20px
                // at a rate of 1.5 becomes 30px.
                if (autoScale) {
                    TextView ocpText = (TextView) view;
                    float textSize = ocpText.getTextSize();
                    ocpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scaledRate);
                }
                // ハードウェアアクセラレーションを無効化
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (InflateException e) {
            view = null;
        } catch (Exception e) {
            // Returning null lets LayoutInflater create the view itself.
            view = null;
        }
        return view;
    }

    /**
     * Clears the map it is given, so any earlier entries in that map are lost.
     */
    void setAttributeMap(HashMap<View, WidgetAttribute> attributeMap) {
        this.attributeMap = attributeMap;
        if (attributeMap != null) {
            this.attributeMap.clear();
        }
    }

    void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    static final String ATTRIBUTE_TYPEFACE = "typeface";
    static final String ATTRIBUTE_GROUPTYPEFACE = "groupTypeface";
    static final String ATTRIBUTE_AUTOSCALE = "autoScale";
}
