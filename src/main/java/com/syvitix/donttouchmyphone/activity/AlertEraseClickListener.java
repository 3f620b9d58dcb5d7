/*
 * Backspace for the PIN pad shown by AlertService. It drops the last entered digit, rebuilds
 * enteredPin and the visible text from the remaining digits, and unchecks the matching dot
 * indicators.
 */
package com.syvitix.donttouchmyphone.activity;

import android.util.Log;
import android.view.View;

class AlertEraseClickListener implements View.OnClickListener {
    final AlertService alertService;

    AlertEraseClickListener(AlertService alertService) {
        this.alertService = alertService;
    }

    @Override
    public void onClick(View view) {
        Log.e("case", "button_erase");
        int size = this.alertService.enteredDigits.size();
        if (size != 0) {
            this.alertService.enteredDigits.remove(size - 1);
            String str = "";
            for (int i = 0; i < this.alertService.enteredDigits.size(); i++) {
                str = str + this.alertService.enteredDigits.get(i);
            }
            this.alertService.enteredPin = str;
            this.alertService.pinInput.setText(str);
            // Uncheck the indicator of the removed digit and every one after it
            switch (size) {
                case 1:
                    this.alertService.pinToggle1.setChecked(false);
                case 2:
                    this.alertService.pinToggle2.setChecked(false);
                case 3:
                    this.alertService.pinToggle3.setChecked(false);
                case 4:
                    break;
                default:
                    return;
            }
            this.alertService.pinToggle4.setChecked(false);
        }
    }
}
