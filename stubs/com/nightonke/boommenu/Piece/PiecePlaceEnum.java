// Stand-in for the BoomMenu library (not served by Maven Central): the layouts of the pieces on
// the menu button, one piece for each button of the menu.
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    Unknown(0),
    HAM_1(1), HAM_2(2), HAM_3(3), HAM_4(4), HAM_5(5), HAM_6(6),
    DOT_1(1), DOT_2_1(2), DOT_3_4(3), DOT_4_2(4), DOT_5_3(5), DOT_6_5(6), DOT_7_3(7), DOT_8_1(8), DOT_9_1(9);

    private final int pieces;

    PiecePlaceEnum(int pieces) {
        this.pieces = pieces;
    }

    public int pieceCount() {
        return pieces;
    }
}
