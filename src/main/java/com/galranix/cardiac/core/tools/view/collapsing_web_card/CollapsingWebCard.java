/*
 * Inflates the card layout into this LinearLayout and builds a web view and a button during setup.
 * All three constructors run the same init, which keeps the context for later use.
 */
package com.galranix.cardiac.core.tools.view.collapsing_web_card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.WebView;

import org.aedmap.swissheart.R;

public class CollapsingWebCard extends LinearLayout {

    public Context context;
    public WebView webView;

    public CollapsingWebCard(Context context) {
        super(context);
        init(context);
    }

    public CollapsingWebCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CollapsingWebCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.widget_collapsing_web_card, this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.layout);

        webView = new WebView(this.context);
        // The web view starts collapsed, because GONE takes no layout space.
        webView.setVisibility(GONE);

        CollapsingWebCardButton button = new CollapsingWebCardButton(this.context);
    }
}
