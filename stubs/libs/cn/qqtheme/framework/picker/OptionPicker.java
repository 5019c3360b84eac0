/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework), which no package registry serves. Only the
 * members this app uses, under the library's own names.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;

import cn.qqtheme.framework.popup.ConfirmPopup;

/**
 * Picks one of a list of options on a wheel and hands it to the listener.
 */
public class OptionPicker extends ConfirmPopup<View> {

    private final String[] options;
    private OnOptionPickListener onOptionPickListener;
    private NumberPicker optionView;

    public OptionPicker(Activity activity, String[] options) {
        super(activity);
        this.options = options;
    }

    public OptionPicker(Activity activity, ArrayList<String> options) {
        this(activity, options.toArray(new String[options.size()]));
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        optionView = new NumberPicker(activity);
        optionView.setMinValue(0);
        optionView.setMaxValue(Math.max(0, options.length - 1));
        if (options.length > 0) {
            optionView.setDisplayedValues(options);
        }
        optionView.setWrapSelectorWheel(false);
        return optionView;
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && options.length > 0) {
            onOptionPickListener.onOptionPicked(options[optionView.getValue()]);
        }
    }

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }
}
