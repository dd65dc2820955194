package com.bradalin.pack;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Owns the float ball on the game's screen: shown after a login whose answer carries the float
 * flag, removed on logout. A tap on the ball opens the account page: its bind-phone form while the
 * account has no mobile bound, else its web page.
 */
public class FloatWindow {
    /**
     * There is at most one ball, because show removes the previous one first.
     */
    private static FloatBallView ball;

    public static void show(final Activity activity) {
        hide();
        ball = new FloatBallView(activity);
        final BallClickListener open = new BallClickListener() {
            @Override
            public void onClick() {
                AccountBindDialog dialog = new AccountBindDialog(activity)
                        .setStyle(new DialogStyle()).setCloseCallback(new DialogCloseCallback());
                dialog.show();
                // The mobile is checked at each tap, so the bind-phone form opens on top of the
                // page only while none is stored.
                if (TextUtils.isEmpty(UserSession.getMobile())) {
                    dialog.showBindPhone();
                }
            }
        };
        ball.setBallClickListener(open);
        // performClick (accessibility, the host's tap) opens the same page as a touch tap.
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open.onClick();
            }
        });
        // The ball is added to the decor view, above the game's content, anchored at the top-left
        // corner.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ball, lp);
        ball.startHideTimer();
    }

    public static void hide() {
        if (ball != null) {
            // The ball is removed from its parent only if still attached, but it is destroyed
            // either way.
            if (ball.getParent() instanceof ViewGroup) {
                ((ViewGroup) ball.getParent()).removeView(ball);
            }
            ball.destroy();
            ball = null;
        }
    }
}
