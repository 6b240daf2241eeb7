// Stand-in for the BoomMenu library (not served by Maven Central): the order the buttons appear in.
package com.nightonke.boommenu.Animation;

public enum OrderEnum {
    /**
     * Lacks REVERSE and RANDOM.
     */
    DEFAULT
}
