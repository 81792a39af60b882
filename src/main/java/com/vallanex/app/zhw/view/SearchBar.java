/*
 * Builds a search box in code: a logo, a borderless text field and a clear button, laid out left
 * to right. The RelativeLayout rules depend on the ids given to each child. Text changes set the
 * clear button's visibility and report to one SearchBarListener, as onKeywordChanged or onCleared.
 * The keyboard search action or Enter reports onSearch and can hide the keyboard. XML attributes
 * set the hint, the colors, the text size and the two icons.
 */
package com.vallanex.app.zhw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.util.DensityUtils;
import com.vallanex.app.zhw.Attrs;
import com.vallanex.app.zhw.R;

/**
 * 搜索框
 */
public class SearchBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Color defaults are ARGB, and any matching attribute read in init overwrites them.
     */
    private int mHintColor = 0xFF888888;
    private int mTextColor = 0xFF000000;
    /**
     * Used as pixels, since it is applied with COMPLEX_UNIT_PX; getDimension converts an XML
     * dimension to pixels.
     */
    private float mTextSize = 15;
    private String mHint;
    private Drawable mLogoDrawable;
    private Drawable mClearDrawable;
    private EditText mKeywordEdit;
    private ImageView mClearView;
    private ImageView mLogoView;
    private SearchBarListener mListener;
    private InputMethodManager mInputMethodManager;
    /**
     * When true, a search action also hides the soft keyboard.
     */
    private boolean mImeAutoClose = true;

    public SearchBar(Context context) {
        super(context);
        init(null, 0);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Only the text field stops taking input; the clear button still handles clicks.
     */
    public void disable() {
        mKeywordEdit.setEnabled(false);
    }

    public void setImeAutoClose(boolean imeAutoClose) {
        mImeAutoClose = imeAutoClose;
    }

    private void init(AttributeSet attrs, int defStyle) {
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mLogoView = new ImageView(getContext());
        // Ids from resources let the text field's RIGHT_OF and LEFT_OF rules find the logo and the
        // clear button.
        mLogoView.setId(R.id.logo);

        mKeywordEdit = new EditText(getContext());
        mKeywordEdit.setId(R.id.keyword);
        mKeywordEdit.setBackground(null);
        mKeywordEdit.setPadding(0, 0, 0, 0);
        mKeywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mKeywordEdit.setInputType(InputType.TYPE_CLASS_TEXT);

        mClearView = new ImageView(getContext());
        mClearView.setId(R.id.clear);
        mClearView.setOnClickListener(this);
        // INVISIBLE, unlike GONE, keeps the clear button's space, so the text field's width does
        // not jump when the button appears.
        mClearView.setVisibility(INVISIBLE);

        mKeywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reports to the listener. A non-empty field sends its full text to
                // onKeywordChanged, and an emptied field calls onCleared. The clear button is
                // shown or hidden to match.
                if (mKeywordEdit.length() > 0) {
                    if (mClearView.getVisibility() != VISIBLE) {
                        mClearView.setVisibility(VISIBLE);
                    }
                    if (mListener != null) {
                        mListener.onKeywordChanged(mKeywordEdit.getText().toString());
                    }
                } else {
                    if (mClearView.getVisibility() == VISIBLE) {
                        mClearView.setVisibility(INVISIBLE);
                    }

                    if (mListener != null) {
                        mListener.onCleared();
                    }
                }
            }
        });
        mKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Fires for the keyboard's search action and for an Enter key; an Enter key searches
                // on its key down only. Empty text is not passed to onSearch, but the keyboard is
                // still hidden and the event consumed.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    if (mListener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        String text = mKeywordEdit.getText().toString();
                        if (!TextUtils.isEmpty(text)) {
                            mListener.onSearch(text);
                        }
                    }
                    if (mImeAutoClose && mInputMethodManager.isActive()) {
                        mInputMethodManager.hideSoftInputFromWindow(mKeywordEdit.getWindowToken(), 0);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        params.leftMargin = DensityUtils.dp2px(getContext(), 5);
        addView(mLogoView, params);

        // A MATCH_PARENT width bounded by the two side rules fills the gap between the logo and
        // the clear button.
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, mLogoView.getId());
        // mClearView is added after this view, but the rule refers only to its id, which is
        // resolved at layout.
        params.addRule(LEFT_OF, mClearView.getId());
        params.addRule(CENTER_VERTICAL);
        params.leftMargin = DensityUtils.dp2px(getContext(), 5);
        params.rightMargin = DensityUtils.dp2px(getContext(), 5);
        addView(mKeywordEdit, params);

        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtils.dp2px(getContext(), 10);
        params.addRule(CENTER_VERTICAL);
        addView(mClearView, params);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, Attrs.Styleable.SearchBar, defStyle, 0);
        // Index 0 is the hint, 1 the text color, 2 the hint color, 3 the text size, 4 the logo and
        // 5 the clear icon. A missing hint gives null, which shows no hint.
        mHint = a.getString(0);
        mKeywordEdit.setHint(mHint);
        mHintColor = a.getColor(2, mHintColor);
        mKeywordEdit.setHintTextColor(mHintColor);
        mTextSize = a.getDimension(3, mTextSize);
        mTextColor = a.getColor(1, mTextColor);
        mKeywordEdit.setTextColor(mTextColor);
        mKeywordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        if (a.hasValue(4)) {
            mLogoDrawable = a.getDrawable(4);
            mLogoDrawable.setCallback(this);
            mLogoView.setBackground(mLogoDrawable);
        }
        if (a.hasValue(5)) {
            mClearDrawable = a.getDrawable(5);
            mClearDrawable.setCallback(this);
            mClearView.setBackground(mClearDrawable);
        }
        a.recycle();

        // Keeps the bar at least 30 dp tall even with small icons and text.
        setMinimumHeight(DensityUtils.dp2px(getContext(), 30));
    }

    @Override
    public void onClick(View v) {
        if (v == mClearView) {
            // Clearing the text fires afterTextChanged, which calls onCleared on the listener;
            // hiding the button here repeats what that handler does.
            mKeywordEdit.setText("");
            mClearView.setVisibility(INVISIBLE);
        }
    }

    /**
     * One listener at a time; null stops all callbacks.
     */
    public void setSearchBarListener(SearchBarListener searchBarListener) {
        mListener = searchBarListener;
    }

    public interface SearchBarListener {
        void onSearch(String keyword);
        void onKeywordChanged(String keyword);
        void onCleared();
    }
}
