/*
 * Builds an alert-style dialog from a custom layout instead of the platform AlertDialog. Builder
 * collects a title, a message, list or custom content, up to three buttons and style flags.
 * create() makes a CustomAlertDialog, and createContent inflates the layout, fills it and gets the
 * dialog itself as both the button listener and the list-item listener. Each button view carries
 * its ButtonInfo as a tag, and the list view carries its listener as a tag. The dialog's onClick
 * and onItemClick read those tags to call back with the right button type or position, then
 * dismiss. A builder builds once, because createContent clears its context.
 */
package jp.ne.calmebex.widgets.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.view.PressedTextView;

/**
 * Dialog that also serves as the listener for the views built by Builder.createContent; it keeps
 * no state of its own and depends entirely on the view tags set there.
 */
public class CustomAlertDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    static final String TAG = CustomAlertDialog.class.getSimpleName();

    /**
     * theme is a style resource; Builder.create passes its own dialog style here.
     */
    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a ButtonInfo by createContent or createButton are handled; any
        // other click does nothing.
        Object tag = v.getTag();
        if (tag instanceof Builder.ButtonInfo) {
            Builder.ButtonInfo info = (Builder.ButtonInfo) tag;
            if (info.listener != null) {
                // Maps the builder position to the platform constant: a tag whose index is
                // POSITION_NEGATIVE reports Dialog.BUTTON_NEGATIVE, whichever on-screen slot that
                // button was drawn in.
                info.listener.onClick(this, Builder.getButtonType(info.index));
            }
            // Dismisses after every tagged button click, even when no listener was given for that
            // button.
            this.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's tag holds the listener that createContent stored last; if both kinds
        // were set, the multi-choice listener was stored second and is the one found here.
        Object tag = parent.getTag();
        if (tag instanceof DialogInterface.OnClickListener) {
            DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) tag;
            listener.onClick(this, position);
        }
        // Multi-choice lists stay open: the listener is asked for the row's current state and is
        // told the flipped value, so a checked row reports isChecked false. Any other list,
        // including one with no listener, closes after the tap.
        if (tag instanceof OnMultiCheckClickListener) {
            OnMultiCheckClickListener listener = (OnMultiCheckClickListener) tag;
            boolean checked = listener.getChecked(position);
            listener.onClick(this, position, !checked);
        } else {
            this.dismiss();
        }

    }

    /**
     * Multi-choice listener that also reports the current state, because the dialog stores no
     * checked flags and must ask before it toggles.
     */
    public interface OnMultiCheckClickListener extends DialogInterface.OnMultiChoiceClickListener {

        /**
         * 対象のチェックボックスがチェック状態かを返す。
         * 
         * @param which
         *            指定された位置
         * @return true：チェック状態、false：未チェック状態
         */
        public boolean getChecked(int which);
    }

    /**
     * Holds settings until createContent reads them; every setter returns this for chaining, and
     * only the last value given for each setting counts.
     */
    public static class Builder {

        /**
         * Slots in the button array, in the left-to-right order buttons are laid out;
         * getButtonType turns them into the platform constants.
         */
        public static final int POSITION_NEGATIVE = 0;
        public static final int POSITION_NEUTRAL = 1;
        public static final int POSITION_POSITIVE = 2;

        Context context;

        CharSequence title;

        CharSequence message;

        View customTitleView;

        View customButtonView;

        boolean cancelable;

        DialogInterface.OnCancelListener cancelListener;

        ListAdapter listAdapter;

        DialogInterface.OnClickListener listClickListener;

        OnMultiCheckClickListener listMultiClickListener;

        /**
         * Custom content from setView; createContent replaces it with a generated ListView when a
         * list adapter is set.
         */
        View content;

        /**
         * Indexed by the POSITION_ constants; a null slot means that button was never set.
         */
        ButtonInfo[] button = new ButtonInfo[3];

        public static class ButtonInfo {

            public ButtonInfo() {
            }

            public ButtonInfo(int index, CharSequence text, DialogInterface.OnClickListener listener) {
                this.index = index;
                this.text = text;
                this.listener = listener;
            }

            /**
             * One of the POSITION_ constants, kept so the callback reports the right button type
             * even when the button is drawn in another slot.
             */
            int index;
            CharSequence text;
            DialogInterface.OnClickListener listener;
        }

        /**
         * When true, the buttons get white text and gray backgrounds in both createContent and
         * createButton.
         */
        boolean darkButton;

        boolean useInverseBackground;

        /**
         * Defaults are cancelable, light buttons, no custom title or button view, and no inverse
         * background.
         */
        public Builder(Context context) {
            this.cancelable = true;
            this.darkButton = false;
            this.customTitleView = null;
            this.customButtonView = null;
            this.useInverseBackground = false;
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The resource overloads resolve through context, so they work only before the builder has
         * built, since building clears context.
         */
        public Builder setTitle(int resource_id) {
            setTitle(context.getText(resource_id));
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resource_id) {
            setMessage(context.getText(resource_id));
            return this;
        }

        /**
         * Shared path for the three button setters; setting the same position again replaces the
         * earlier button.
         */
        Builder setButton(int index, CharSequence text, DialogInterface.OnClickListener listener) {
            button[index] = new ButtonInfo();
            button[index].index = index;
            button[index].text = text;
            button[index].listener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(POSITION_POSITIVE, text, listener);
        }

        /**
         * Uses getString, which drops any styling from the resource, unlike the title and message
         * overloads, which use getText.
         */
        public Builder setPositiveButton(int resource_id, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(resource_id), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(POSITION_NEUTRAL, text, listener);
        }

        public Builder setNeutralButton(int resource_id, DialogInterface.OnClickListener listener) {
            return setNeutralButton(context.getString(resource_id), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(POSITION_NEGATIVE, text, listener);
        }

        public Builder setNegativeButton(int resource_id, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(resource_id), listener);
        }

        /**
         * Ignored when a message is set, and replaced by the list when an adapter is also set.
         */
        public Builder setView(View view) {
            content = view;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            cancelListener = onCancelListener;
            return this;
        }

        /**
         * Shares listAdapter with setMultiChoiceItems, so the adapter from the later of the two
         * calls is the one shown.
         */
        public Builder setSingleChoiceItems(ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            listAdapter = adapter;
            listClickListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(ListAdapter adapter, final OnMultiCheckClickListener listener) {
            listAdapter = adapter;
            listMultiClickListener = listener;
            return this;
        }

        /**
         * Handed to Dialog.setCancelable in create().
         */
        public Builder setCancelable(boolean state) {
            cancelable = state;
            return this;
        }

        public Builder setDarkButton(boolean darkButton) {
            this.darkButton = darkButton;
            return this;
        }

        /**
         * Used only when no text title is set.
         */
        public Builder setCustomTitle(View view) {
            this.customTitleView = view;
            return this;
        }

        /**
         * Used only when no standard button is set.
         */
        public Builder setCustomButton(View view) {
            this.customButtonView = view;
            return this;
        }

        /**
         * 背景が黒いものを白くするための設定
         * @param useInverseBackground 背景を白にするならtrue、既存のままにするならfalse
         * @return このBuilder
         */
        public Builder setInverseBackgroundForced(boolean useInverseBackground) {
            this.useInverseBackground = useInverseBackground;
            return this;
        }

        /**
         * Unknown indexes give 0; for example, POSITION_NEUTRAL gives Dialog.BUTTON_NEUTRAL.
         */
        static int getButtonType(int index) {
            int resutl = 0;
            switch (index) {
            case POSITION_POSITIVE:
                resutl = Dialog.BUTTON_POSITIVE;
                break;
            case POSITION_NEUTRAL:
                resutl = Dialog.BUTTON_NEUTRAL;
                break;
            case POSITION_NEGATIVE:
                resutl = Dialog.BUTTON_NEGATIVE;
                break;

            default:
                break;
            }
            return resutl;
        }

        /**
         * Static, so a list can be built without a builder; it has no dividers, the dialog
         * selector drawable, a white background and a cache color hint of 0.
         */
        public static ListView createListView(Context context) {
            ListView listView = new ListView(context);
            listView.setDividerHeight(0);
            listView.setSelector(R.drawable.shape_dialog_selector);
            listView.setBackgroundColor(context.getResources().getColor(R.color.widgets_white));
            listView.setCacheColorHint(0);
            return listView;
        }

        /**
         * Inflates the layout through CustomLayoutInflater and fills it in a fixed order: button
         * style, title, content, background, separators, then buttons. It returns the root for
         * setContentView. buttonListener goes to each standard button and listener goes to the
         * generated list; create() passes the dialog for both.
         */
        public View createContent(View.OnClickListener buttonListener, AdapterView.OnItemClickListener listener) {

            // Passes no attribute map and turns auto-scaling off; when the custom factory is in
            // place it still applies the font and the software layer to text views.
            View view = CustomLayoutInflater.from(new Context[] { context }, null, false).inflate(R.layout.dialog_custom, null);
            PressedTextView titleView = (PressedTextView) view.findViewById(R.id.title);
            View buttonParentView = view.findViewById(R.id.button);
            PressedTextView messageView = (PressedTextView) view.findViewById(R.id.message);

            PressedTextView negativeButton = (PressedTextView) view.findViewById(R.id.negative);
            PressedTextView neutralButton = (PressedTextView) view.findViewById(R.id.neutral);
            PressedTextView positiveButton = (PressedTextView) view.findViewById(R.id.positive);
            PressedTextView singleButton = (PressedTextView) view.findViewById(R.id.single);
            ViewGroup contentParent = (ViewGroup) view.findViewById(R.id.content_container);
            View separator1View = view.findViewById(R.id.separator_1);
            View separator2View = view.findViewById(R.id.separator_2);
            View separatorContentView = view.findViewById(R.id.separator_content);
            View separatorButtonView = view.findViewById(R.id.separator_button);
            View separatorNoTitleView = view.findViewById(R.id.separator_notitle);
            FrameLayout customTitleFrameLayout = (FrameLayout) view.findViewById(R.id.custom_title_container);
            FrameLayout customButtonFrameLayout = (FrameLayout) view.findViewById(R.id.custom_button_container);

            // 黒いボタンの設定
            if (darkButton) {
                // All four button views are styled, even those that stay hidden, so the style
                // holds for any button count.
                int white = context.getResources().getColor(R.color.widgets_white);
                negativeButton.setTextColor(white);
                neutralButton.setTextColor(white);
                positiveButton.setTextColor(white);
                singleButton.setTextColor(white);
                negativeButton.setBackgroundResource(R.drawable.shape_dialog_gray_button_left);
                neutralButton.setBackgroundResource(R.drawable.shape_dialog_gray_button_center);
                positiveButton.setBackgroundResource(R.drawable.shape_dialog_gray_button_right);
                singleButton.setBackgroundResource(R.drawable.shape_dialog_gray_button_single);
            }

            // Title
            if (title != null) {
                // A text title takes precedence; customTitleView is added only when title is null.
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else if (customTitleView != null) {
                // The custom title fills the width, wraps its height and is centered in its
                // container.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                customTitleFrameLayout.addView(customTitleView, layoutParams);
                customTitleFrameLayout.setVisibility(View.VISIBLE);
            }

            // Content
            boolean isVisibleContent = false;
            // A message excludes the other content: neither the list nor the setView view is added
            // while message is non-null.
            if (message != null) {
                isVisibleContent = true;

                // メッセージのみの場合にpadding設定
                int paddingTb = Utils.dp2pixel(context, 8);
                int paddingLr = Utils.dp2pixel(context, 14);
                // This padding is set only in the message branch, so list and custom content keep
                // the layout's own container padding.
                contentParent.setPadding(paddingLr, paddingTb, paddingLr, paddingTb);

                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            } else {
                // A list adapter becomes a new ListView that overwrites content, so a setView view
                // is dropped when both are given.
                if (listAdapter != null) {
                    ListView listView = createListView(context);
                    listView.setAdapter(listAdapter);
                    listView.setOnItemClickListener(listener);
                    content = (View) listView;
                    // setTag stores the listener that onItemClick reads; the multi-choice check
                    // runs second and so overwrites a single-choice listener.
                    if (listClickListener != null) {
                        ((ListView) content).setTag(listClickListener);
                    }
                    if (listMultiClickListener != null) {
                        ((ListView) content).setTag(listMultiClickListener);
                    }
                }
                // content is either the generated list or the setView view; a view passed in must
                // not already have a parent, since addView throws for a child that has one.
                if (content != null) {
                    isVisibleContent = true;
                    contentParent.addView(content);
                }
            }

            // 背景を白くする処理
            if (useInverseBackground) {
                // Turns the message text black and the content container white; list and custom
                // views keep their own colors.
                messageView.setTextColor(context.getResources().getColor(R.color.widgets_black));
                contentParent.setBackgroundColor(context.getResources().getColor(R.color.widgets_white));
            }

            if (isVisibleContent) {
                // With content but no title of either kind, the no-title separator is shown
                // instead. It gets the gray drawable only on the default background; with the
                // inverse background it keeps the layout's own look.
                if (title == null && customTitleView == null) {
                    separatorNoTitleView.setVisibility(View.VISIBLE);
                    if (useInverseBackground) {
                        // do nothing
                    } else {
                        separatorNoTitleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_dialog_notitle_gray));
                    }
                } else {
                    // Otherwise a separator is drawn between the title and the content.
                    separatorContentView.setVisibility(View.VISIBLE);
                }
            }

            // Button
            ArrayList<ButtonInfo> buttonInfos = new ArrayList<ButtonInfo>();
            // Compacts the three slots in negative, neutral, positive order and drops the unset
            // ones.
            for (int i = 0; i < button.length; i++) {
                if (button[i] != null) {
                    buttonInfos.add(button[i]);
                }
            }

            PressedTextView buttons[] = null;
            View separator[] = null;
            // The count, not the positions, picks the views. With neutral and positive set, the
            // list is [neutral, positive], which fills the left and right views, so the neutral
            // button shows on the left while its tag still reports BUTTON_NEUTRAL. With zero
            // buttons, buttons stays null.
            switch (buttonInfos.size()) {
            case 1: // 1個ボタン
                buttons = new PressedTextView[] { singleButton };
                break;
            case 2: // 2個ボタン
                buttons = new PressedTextView[] { negativeButton, positiveButton };
                // One separator goes between two buttons, and two go between three.
                separator = new View[] { separator1View };
                break;
            case 3: // 3個ボタン
                buttons = new PressedTextView[] { negativeButton, neutralButton, positiveButton };
                separator = new View[] { separator1View, separator2View };
                break;
            default:
                break;
            }

            // Views and infos line up by index because both arrays follow the compacted order.
            if (buttons != null) {
                separatorButtonView.setVisibility(View.VISIBLE);
                buttonParentView.setVisibility(View.VISIBLE);
                for (int i = 0; i < buttons.length; i++) {
                    ButtonInfo info = buttonInfos.get(i);
                    buttons[i].setText(info.text);
                    buttons[i].setVisibility(View.VISIBLE);
                    buttons[i].setTag(info);
                    buttons[i].setOnClickListener(buttonListener);
                }
            } else if (customButtonView != null) {
                // The custom button bar is used only when no standard button was set; it still
                // gets the separator above it.
                separatorButtonView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                customButtonFrameLayout.addView(customButtonView, layoutParams);
                customButtonFrameLayout.setVisibility(View.VISIBLE);
            }

            if (separator != null) {
                for (int i = 0; i < separator.length; i++) {
                    separator[i].setVisibility(View.VISIBLE);
                }
            }
            // Clears the builder's context after building. create() therefore reads every
            // context-dependent value before calling this, and the builder cannot resolve resource
            // ids or build a second dialog afterwards.
            context = null;
            return view;
        }

        /**
         * Builds a standalone button bar from the given infos with the given style flag and
         * listener. Unlike createContent, it has no custom-bar fallback and shows no separator
         * above the bar. With more than three infos, the inflated bar is returned unconfigured.
         */
        public static View createButton(Context context, View.OnClickListener buttonListener, ButtonInfo[] info, boolean darkButton) {
            View view = CustomLayoutInflater.from(new Context[] { context }, null, false).inflate(R.layout.dialog_custom_button, null);
            if (info.length <= 3) {
                PressedTextView buttons[] = null;
                View separator[] = null;

                PressedTextView negativeButton = (PressedTextView) view.findViewById(R.id.negative);
                PressedTextView neutralButton = (PressedTextView) view.findViewById(R.id.neutral);
                PressedTextView positiveButton = (PressedTextView) view.findViewById(R.id.positive);
                PressedTextView singleButton = (PressedTextView) view.findViewById(R.id.single);

                View separator1View = view.findViewById(R.id.separator_1);
                View separator2View = view.findViewById(R.id.separator_2);
                View buttonParentView = view.findViewById(R.id.button);
                // 黒いボタンの設定
                if (darkButton) {
                    int white = context.getResources().getColor(R.color.widgets_white);
                    negativeButton.setTextColor(white);
                    neutralButton.setTextColor(white);
                    positiveButton.setTextColor(white);
                    singleButton.setTextColor(white);
                    negativeButton.setBackgroundResource(R.drawable.shape_dialog_gray_button_left);
                    neutralButton.setBackgroundResource(R.drawable.shape_dialog_gray_button_center);
                    positiveButton.setBackgroundResource(R.drawable.shape_dialog_gray_button_right);
                    singleButton.setBackgroundResource(R.drawable.shape_dialog_gray_button_single);
                }

                // Null entries are skipped; for example, {null, a, b} fills the two-button left
                // and right views with a and b.
                ArrayList<ButtonInfo> buttonInfos = new ArrayList<ButtonInfo>();
                for (int i = 0; i < info.length; i++) {
                    if (info[i] != null) {
                        buttonInfos.add(info[i]);
                    }
                }
                switch (buttonInfos.size()) {
                case 1: // 1個ボタン
                    buttons = new PressedTextView[] { singleButton };
                    break;
                case 2: // 2個ボタン
                    buttons = new PressedTextView[] { negativeButton, positiveButton };
                    separator = new View[] { separator1View };
                    break;
                case 3: // 3個ボタン
                    buttons = new PressedTextView[] { negativeButton, neutralButton, positiveButton };
                    separator = new View[] { separator1View, separator2View };
                    break;
                default:
                    break;
                }

                if (buttons != null) {
                    buttonParentView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < buttons.length; i++) {
                        ButtonInfo buttonInfo = buttonInfos.get(i);
                        buttons[i].setText(buttonInfo.text);
                        buttons[i].setVisibility(View.VISIBLE);
                        buttons[i].setTag(buttonInfo);
                        buttons[i].setOnClickListener(buttonListener);
                    }
                }

                if (separator != null) {
                    for (int i = 0; i < separator.length; i++) {
                        separator[i].setVisibility(View.VISIBLE);
                    }
                }
            }
            return view;
        }

        /**
         * Reads the tablet flag and the width, and constructs the dialog, before createContent
         * clears context. The dialog is passed as both listeners, so its own onClick and
         * onItemClick receive the events.
         */
        public CustomAlertDialog create() {
            boolean tablet = Utils.isTablet(context.getApplicationContext());
            // 460dp converted to pixels and applied only on tablets; other devices keep the width
            // given by the theme.
            int width = Utils.dp2pixel(context, 460);
            CustomAlertDialog dialog = new CustomAlertDialog(context, R.style.widgets_dialog);
            dialog.setContentView(createContent(dialog, dialog));
            dialog.setCancelable(cancelable);
            // A null cancel listener just leaves the dialog without a cancel callback.
            dialog.setOnCancelListener(cancelListener);
            if (tablet) {
                // The window attributes are changed after setContentView and written back with
                // setAttributes so the new width takes effect.
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.width = width;
                dialog.getWindow().setAttributes(params);
            }
            return dialog;
        }
    }
}
