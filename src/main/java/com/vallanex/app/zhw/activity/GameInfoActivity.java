/*
 * Shows a game information page in an H5View, with a download button. onCreate inflates the
 * layout, binds the views through ButterKnife and lets the action bar's left button finish the
 * activity. Button taps reach onViewClicked through the generated binding.
 */
package com.vallanex.app.zhw.activity;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallanex.app.zhw.R;
import com.vallanex.app.zhw.app.EventBusActivity;
import com.vallanex.app.zhw.view.ActionBar;
import com.vallanex.app.zhw.view.H5View;

public class GameInfoActivity extends EventBusActivity {
    @BindView(R.id.action_bar)
    ActionBar actionBar;
    @BindView(R.id.h5view)
    H5View h5view;
    @BindView(R.id.button)
    Button btnDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_info);
        ButterKnife.bind(this);

        actionBar.setActionbarListener(new ActionBar.SimpleActionBarListener() {
            @Override
            public void onButtonClick(int buttonid) {
                switch (buttonid) {
                    case R.id.left_button:
                        finish();
                        break;
                }
            }
        });
    }


    /**
     * Bound to R.id.button by GameInfoActivity_ViewBinding, which wraps it in a debouncing click
     * listener.
     */
    @OnClick(R.id.button)
    public void onViewClicked() {
    }
}
