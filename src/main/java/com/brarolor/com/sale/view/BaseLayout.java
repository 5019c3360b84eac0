package com.brarolor.com.sale.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;

/**
 * The frame every screen sits in: an optional title bar (base_title) above the screen's own
 * layout, and an optional progress layer (base_progress) laid over that layout. The type passed
 * to the constructor picks the parts; parts a type lacks stay null and their setters do nothing.
 * <p>
 * BaseActivity and BaseFragment reach the same title views under two sets of names, so each view
 * is held in two fields and each setter has a second name.
 */
public class BaseLayout extends LinearLayout {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_PROGRESS = 2;
    public static final int TYPE_HEADER_PROGRESS = 3;
    public static final int TYPE_HEADER_SEARCH = 4;

    public static final int PROGRESS_LOADING = 0;
    public static final int PROGRESS_EREER = 1;
    public static final int PROGRESS_NODATA = 2;
    public static final int PROGRESS_GONE = 3;
    public static final int PROGRESS_NO_ORDER_DATA = 4;

    /* Names used by BaseActivity */
    public LinearLayout leftReturnView;
    public ImageView leftImageView;
    public ImageView rightFirstView;
    public ImageView rightSecondView;
    public ImageView rightThirdView;
    public TextView reloadView;

    /* The same views under the names used by BaseFragment */
    public LinearLayout rvllLeftReturn;
    public ImageView ivLeftImage;
    public ImageView ivRightFirst;
    public ImageView ivRightSecond;
    public ImageView ivRightThird;
    public TextView tvReload;

    private TextView leftTextView;
    private TextView centerTitleView;
    private EditText searchEdit;

    private View progressView;
    private View loadingPanel;
    private View errorPanel;
    private View noDataPanel;
    private TextView noDataTextView;
    private View noOrderView;

    public BaseLayout(Context context, int layoutRes, int type) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);

        if (type == TYPE_HEADER || type == TYPE_HEADER_PROGRESS || type == TYPE_HEADER_SEARCH) {
            View titleView = inflater.inflate(R.layout.base_title, this, false);
            addView(titleView);
            initTitle(titleView, type == TYPE_HEADER_SEARCH);
        }

        // The screen's layout fills the space below the title; the progress layer, added after
        // it, is drawn on top of it.
        FrameLayout contentFrame = new FrameLayout(context);
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inflater.inflate(layoutRes, contentFrame, true);

        if (type == TYPE_PROGRESS || type == TYPE_HEADER_PROGRESS) {
            progressView = inflater.inflate(R.layout.base_progress, contentFrame, false);
            contentFrame.addView(progressView);
            initProgress(progressView);
        }
    }

    private void initTitle(View titleView, boolean withSearch) {
        leftReturnView = rvllLeftReturn = (LinearLayout) titleView.findViewById(R.id.rvll_left_return);
        leftImageView = ivLeftImage = (ImageView) titleView.findViewById(R.id.iv_left_image);
        rightFirstView = ivRightFirst = (ImageView) titleView.findViewById(R.id.iv_right_first);
        rightSecondView = ivRightSecond = (ImageView) titleView.findViewById(R.id.iv_right_second);
        rightThirdView = ivRightThird = (ImageView) titleView.findViewById(R.id.iv_right_third);
        leftTextView = (TextView) titleView.findViewById(R.id.tv_left_text);
        centerTitleView = (TextView) titleView.findViewById(R.id.tv_center_title);
        searchEdit = (EditText) titleView.findViewById(R.id.et_title_search);
        // The search type puts the search box where the centre title would be.
        if (withSearch) {
            searchEdit.setVisibility(VISIBLE);
            centerTitleView.setVisibility(GONE);
        }
    }

    private void initProgress(View view) {
        loadingPanel = view.findViewById(R.id.ll_progress_loading);
        errorPanel = view.findViewById(R.id.ll_progress_error);
        noDataPanel = view.findViewById(R.id.ll_progress_nodata);
        noDataTextView = (TextView) view.findViewById(R.id.tv_nodata);
        noOrderView = view.findViewById(R.id.tv_progress_noorder);
        reloadView = tvReload = (TextView) view.findViewById(R.id.tv_reload);
        // The no-data panel's button reloads like the error panel's one, so it hands its click to
        // whatever listener the screen set on tv_reload.
        view.findViewById(R.id.tv_reload2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadView.performClick();
            }
        });
    }

    /**
     * Shows one state of the progress layer: PROGRESS_LOADING, PROGRESS_EREER, PROGRESS_NODATA,
     * PROGRESS_NO_ORDER_DATA, or hides it with PROGRESS_GONE (and any other value).
     */
    public void setProgressType(int progressType) {
        if (progressView == null) {
            return;
        }
        loadingPanel.setVisibility(progressType == PROGRESS_LOADING ? VISIBLE : GONE);
        errorPanel.setVisibility(progressType == PROGRESS_EREER ? VISIBLE : GONE);
        noDataPanel.setVisibility(progressType == PROGRESS_NODATA ? VISIBLE : GONE);
        noOrderView.setVisibility(progressType == PROGRESS_NO_ORDER_DATA ? VISIBLE : GONE);
        switch (progressType) {
            case PROGRESS_LOADING:
            case PROGRESS_EREER:
            case PROGRESS_NODATA:
            case PROGRESS_NO_ORDER_DATA:
                progressView.setVisibility(VISIBLE);
                break;
            default:
                progressView.setVisibility(GONE);
                break;
        }
    }

    /**
     * Shows the no-data state with the given message.
     */
    public void setNoDataText(String message) {
        if (progressView == null) {
            return;
        }
        noDataTextView.setText(message);
        setProgressType(PROGRESS_NODATA);
    }

    public void setCenterTitle(String title) {
        if (centerTitleView != null) {
            centerTitleView.setText(title);
        }
    }

    /**
     * Left return button with the given image and text; an empty text leaves only the image.
     */
    public void setLeftImage(int leftRes, String leftText) {
        if (leftReturnView == null) {
            return;
        }
        leftReturnView.setVisibility(VISIBLE);
        showImage(leftImageView, leftRes);
        setLeftText(leftText);
    }

    /**
     * Text of the left button and the centre title.
     */
    public void setTitles(String leftText, String title) {
        if (leftReturnView == null) {
            return;
        }
        setLeftText(leftText);
        setCenterTitle(title);
    }

    /**
     * Left image, centre title and the first right button.
     */
    public void setRightButton(int leftRes, String title, int rightFirstRes) {
        setLeftImage(leftRes, "");
        setCenterTitle(title);
        setRightImages(rightFirstRes, 0, 0);
    }

    /**
     * Left image with text, and the first right button.
     */
    public void setTitleButton(int leftRes, String leftText, int rightFirstRes) {
        setLeftImage(leftRes, leftText);
        setRightImages(rightFirstRes, 0, 0);
    }

    /**
     * Left image with text, and the first two right buttons.
     */
    public void setRightButtons(int leftRes, String leftText, int rightFirstRes, int rightSecondRes) {
        setLeftImage(leftRes, leftText);
        setRightImages(rightFirstRes, rightSecondRes, 0);
    }

    /**
     * Left image with text, and all three right buttons.
     */
    public void setRightButtonsWithIndex(int leftRes, String leftText, int rightFirstRes,
                                         int rightSecondRes, int rightThirdRes) {
        setLeftImage(leftRes, leftText);
        setRightImages(rightFirstRes, rightSecondRes, rightThirdRes);
    }

    /**
     * Centre title and the first right button, with no left button.
     */
    public void setCenterButton(String title, int rightFirstRes) {
        setCenterTitle(title);
        setRightImages(rightFirstRes, 0, 0);
    }

    public void setCenterButtonWithIndex(String title, int rightFirstRes, int rightSecondRes) {
        setCenterTitle(title);
        setRightImages(rightFirstRes, rightSecondRes, 0);
    }

    public void setCenterButtonsAll(String title, int rightFirstRes, int rightSecondRes,
                                    int rightThirdRes) {
        setCenterTitle(title);
        setRightImages(rightFirstRes, rightSecondRes, rightThirdRes);
    }

    /* The names BaseFragment uses for the setters above */

    public void setTitleText(String leftText, String title) {
        setTitles(leftText, title);
    }

    public void setTitleAndButton(int leftRes, String leftText) {
        setLeftImage(leftRes, leftText);
    }

    public void setTitleAndCenterButton(int leftRes, String leftText, int rightFirstRes) {
        setTitleButton(leftRes, leftText, rightFirstRes);
    }

    public void setTitleAndButton(int leftRes, String leftText, int rightFirstRes,
                                  int rightSecondRes) {
        setRightButtons(leftRes, leftText, rightFirstRes, rightSecondRes);
    }

    public void setTitleAndButton(int leftRes, String leftText, int rightFirstRes,
                                  int rightSecondRes, int rightThirdRes) {
        setRightButtonsWithIndex(leftRes, leftText, rightFirstRes, rightSecondRes, rightThirdRes);
    }

    public void setCenterTitleAndButton(String title, int rightFirstRes) {
        setCenterButton(title, rightFirstRes);
    }

    public void setCenterTitleAndButton(String title, int rightFirstRes, int rightSecondRes) {
        setCenterButtonWithIndex(title, rightFirstRes, rightSecondRes);
    }

    public void setCenterTitleAndButton(String title, int rightFirstRes, int rightSecondRes,
                                        int rightThirdRes) {
        setCenterButtonsAll(title, rightFirstRes, rightSecondRes, rightThirdRes);
    }

    private void setLeftText(String leftText) {
        leftTextView.setText(leftText);
        leftTextView.setVisibility(TextUtils.isEmpty(leftText) ? GONE : VISIBLE);
    }

    private void setRightImages(int rightFirstRes, int rightSecondRes, int rightThirdRes) {
        if (rightFirstView == null) {
            return;
        }
        showImage(rightFirstView, rightFirstRes);
        showImage(rightSecondView, rightSecondRes);
        showImage(rightThirdView, rightThirdRes);
    }

    /**
     * A resource id of 0 hides the button.
     */
    private void showImage(ImageView imageView, int res) {
        if (res != 0) {
            imageView.setImageResource(res);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
    }
}
