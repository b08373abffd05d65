package com.jalsania.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A server notice over a page: a title and a message on a white panel. */
public class ServerNoticeView extends LinearLayout {
    private final TextView title;
    private final TextView msg;

    public ServerNoticeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        msg = new TextView(context);
        addView(title);
        addView(msg);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMsg(String text) {
        msg.setText(text);
    }
}
