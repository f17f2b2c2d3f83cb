/*
 * Forwards any login result to the owner, which refreshes its login state; the result code is
 * ignored.
 */
package com.calvario.core;

class PageSelectionRelay implements LoginCallback {

    final LockScreenController owner;

    PageSelectionRelay(LockScreenController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int resultCode) {

        this.owner.updateLoginState();

    }

}
