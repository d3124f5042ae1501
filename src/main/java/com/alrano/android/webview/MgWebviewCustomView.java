/*
 * Inflates the mg_webview_layout resource into this RelativeLayout, finds its close button and
 * container, and wires the button's click. The constructor inflates before looking up children, so
 * btnClose exists before any visibility call. Close clicks go to the mgWebview field, which must
 * be assigned first.
 */
package com.alrano.android.webview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alrano.unityandroidinteropmodule.R;

public class MgWebviewCustomView extends RelativeLayout {
    /**
     * Only SetIsNeedCloseButton updates this flag; assigning it directly leaves the button
     * unchanged.
     */
    public boolean isNeedCloseButton = false;
    public MgWebview mgWebview;
    private Button btnClose;

    public RelativeLayout mgWebviewContainer;

    public MgWebviewCustomView(Context context) {
        super(context);
        // Must run before initView, because findViewById only finds children once they are
        // inflated into this view.
        inflate(context, R.layout.mg_webview_layout, this);
        initView(this);
    }

    public void SetIsNeedCloseButton(boolean isNeedCloseButton) {
        this.isNeedCloseButton = isNeedCloseButton;
        this.SetCloseButtonVisibility(isNeedCloseButton);
    }

    public void SetCloseButtonVisibility(boolean isOn) {
        if (isOn) {
            btnClose.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            btnClose.setVisibility(View.GONE);
        }
    }

    void initView(View v) {
        btnClose = v.findViewById(R.id.btnClose);
        mgWebviewContainer = v.findViewById(R.id.mgWebviewContainer);
        // click event
        initViewEvent();
    }

    void initViewEvent() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("MgWebviewCustomView", "btnClose onClick");
                mgWebview.onClick_closeBtn();
            }
        });
    }
}
