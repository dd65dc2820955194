/*
 * Text span that, when tapped, passes its stored activity, URL and title to
 * WDUtil.turnToBrowserUrl. The tapped view is ignored, so a given span always opens the same
 * address.
 */
package com.mirero.msdk.util;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.View;

final class UrlClickableSpan extends ClickableSpan {
    final Activity activity;
    final String url;
    final String title;

    UrlClickableSpan(Activity activity, String url, String title) {
        super();
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public final void onClick(View view) {
        WDUtil.turnToBrowserUrl(this.activity, this.url, this.title);
    }
}
