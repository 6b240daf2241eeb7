// Stand-in for the BoomMenu library (not served by Maven Central): the callbacks of a
// BoomMenuButton as its buttons show and hide.
package com.nightonke.boommenu;

public class BoomCallbacks {

    /** The buttons are about to show. */
    public void onWillShow() {
    }

    /** The background was tapped while the buttons showed. */
    public void onDismissed() {
    }

    /** The buttons are hidden. */
    public void onDidHide() {
    }
}
