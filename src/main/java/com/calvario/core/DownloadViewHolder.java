package com.calvario.core;

import com.calvario.common.component.HDButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;

/**
 * The controls of one row that show a download's state, carried in a message from DownloadReceiver3
 * to DownloadHandler2. A control that was never set stays null.
 */
class DownloadViewHolder {

    private HDProgressBar progressBar;
    private HDProgressBar secondaryProgressBar;
    private HDButton button;
    private HDDownBtn downBtn;

    HDProgressBar getProgressBar() {
        return progressBar;
    }

    void setProgressBar(HDProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    HDProgressBar getSecondaryProgressBar() {
        return secondaryProgressBar;
    }

    void setSecondaryProgressBar(HDProgressBar secondaryProgressBar) {
        this.secondaryProgressBar = secondaryProgressBar;
    }

    HDButton getButton() {
        return button;
    }

    void setButton(HDButton button) {
        this.button = button;
    }

    HDDownBtn getDownBtn() {
        return downBtn;
    }

    void setDownBtn(HDDownBtn downBtn) {
        this.downBtn = downBtn;
    }
}
