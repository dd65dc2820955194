/*
 * Shows a non-cancelable dialog with exit and continue buttons and reports the choice to an
 * ExitListener. The static show method is the only way to create one; createView inflates the
 * layout and finds the buttons, and initView then wires their clicks, so it relies on createView
 * having run first.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class ExitDialog extends BaseDialog<ExitDialog> {
    private Button continueButton;
    private Button exitButton;
    private ExitListener listener;

    public interface ExitListener {
        void onContinue();

        void onExit();
    }

    /**
     * Private, so instances are made only through show.
     */
    private ExitDialog(Activity activity, ExitListener listener) {
        super(activity, false);
        this.listener = listener;
    }

    private ExitListener getListener() {
        return this.listener;
    }

    @Override
    public View createView() {
        // Layout and button ids are resolved by name through ResourceUtil rather than generated R
        // constants.
        View view = LayoutInflater.from(this.context).inflate(ResourceUtil.getLayoutId("wd_exit_dialog", this.context), null);
        this.exitButton = (Button) view.findViewById(ResourceUtil.getId("exit_btn", this.context));
        this.continueButton = (Button) view.findViewById(ResourceUtil.getId("continue_btn", this.context));
        return view;
    }

    @Override
    public void initView() {
        // Neither the back key nor an outside tap closes the dialog, so the user must pick one of
        // the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, and with a null listener a
                // click only closes it.
                ExitDialog.this.dismiss();
                if (ExitDialog.this.getListener() != null) {
                    ExitDialog.this.getListener().onContinue();
                }
            }
        });
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ExitDialog.this.dismiss();
                if (ExitDialog.this.getListener() != null) {
                    ExitDialog.this.getListener().onExit();
                }
            }
        });
    }

    public void dismiss() {
        super.dismiss();
    }

    public static void show(Activity activity, ExitListener listener) {
        new ExitDialog(activity, listener).withConfig(new DialogConfig()).withCallback(new DialogCallback()).dimEnabled(true).show();
    }
}
