// Stand-in for the BoomMenu library (not served by Maven Central): what a button does when tapped.
package com.nightonke.boommenu.BoomButtons;

public interface ButtonClickListener {
    void onConfirm();
}
