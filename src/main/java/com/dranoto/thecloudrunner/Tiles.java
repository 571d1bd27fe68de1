/*
 * Declares integer identifiers 0 to 17 as named constants on an interface, so that any class can
 * refer to the same index by name. Each value is unique and the values run consecutively.
 */
package com.dranoto.thecloudrunner;

public interface Tiles {
	
	static final int SIGNBOARD_GO_ID = 0;
	static final int B_1_ID = 1;
	static final int B_2_ID = 2;
	static final int B_3_ID = 3;
	static final int B_4_ID = 4;
	static final int B_5_ID = 5;
	static final int B_6_ID = 6;
	static final int B_7_ID = 7;
	static final int B_8_ID = 8;
	static final int BTN_GAP_ID = 9;
	static final int BTN_MINUS_ID = 10;
	static final int BTN_PLUS_ID = 11;
	static final int BTNS_EXPORT_ID = 12;
	static final int BTNS_UNDO_ID = 13;
	static final int GEM_ID = 14;
	static final int PEARL_ID = 15;
	static final int TH_ID = 16;
	static final int UNCRN_ID = 17;

}
