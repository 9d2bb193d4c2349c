// Stand-in for ResideMenu's ResideMenuItem (com.special.ResideMenu): a menu row with an icon and a title.
package com.special.ResideMenu;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ResideMenuItem extends LinearLayout {
    protected ImageView iv_icon;
    protected TextView tv_title;
    protected ImageView unreadIv;

    public ResideMenuItem(Context context) {
        super(context);
        initViews(context);
    }

    public ResideMenuItem(Context context, int icon, int title) {
        super(context);
        initViews(context);
        iv_icon.setImageResource(icon);
        tv_title.setText(title);
    }

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        initViews(context);
        iv_icon.setImageResource(icon);
        tv_title.setText(title);
    }

    /**
     * The library inflates its residemenu_item layout and finds these views there; this builds
     * bare ones.
     */
    protected void initViews(Context context) {
        iv_icon = new ImageView(context);
        tv_title = new TextView(context);
        unreadIv = new ImageView(context);
        unreadIv.setVisibility(GONE);
        addView(iv_icon);
        addView(tv_title);
        addView(unreadIv);
    }
}
