package com.brarolor.com.sale.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The remark box of the daily report rows; its callers use it as a plain EditText.
 */
public class ExtendedEditText extends EditText {

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
