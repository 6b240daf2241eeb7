// Stand-in for the BoomMenu library (not served by Maven Central): a round button with an image
// above its text.
package com.nightonke.boommenu.BoomButtons;

public final class TextInsideCircleButton {

    public static class Builder extends TextButtonBuilder {
        @Override
        protected boolean isRound() {
            return true;
        }
    }
}
