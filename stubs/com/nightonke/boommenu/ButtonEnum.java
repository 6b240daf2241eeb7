// Stand-in for the BoomMenu library (not served by Maven Central): the kinds of buttons a
// BoomMenuButton shows.
package com.nightonke.boommenu;

/**
 * Lacks SimpleCircle and TextOutsideCircle.
 */
public enum ButtonEnum {
    Ham,
    TextInsideCircle
}
