package com.mirero.msdk.pay;

/**
 * Calls PayDialog.onPay on the target when the SimpleCallback completes.
 */
final class DialogPayListener implements SimpleCallback {
    final PayDialog target;

    DialogPayListener(PayDialog target) {
        this.target = target;
    }

    @Override
    public void onComplete() {
        this.target.onPay();
    }
}
