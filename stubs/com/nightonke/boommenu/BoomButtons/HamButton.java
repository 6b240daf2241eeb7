// Stand-in for the BoomMenu library (not served by Maven Central): a wide button with an image,
// a text and a sub text.
package com.nightonke.boommenu.BoomButtons;

public final class HamButton {

    public static class Builder extends TextButtonBuilder {
        @Override
        protected boolean isRound() {
            return false;
        }
    }
}
