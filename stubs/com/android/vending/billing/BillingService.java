package com.android.vending.billing;

/**
 * Stand-in for the app store's billing service, which is not rebuilt: every purchase is answered
 * unpaid. Only a test's own call to answerPaid may make it answer paid.
 */
public class BillingService {

	private static boolean sAnswerPaid;

	public static boolean purchase(final String pProductId) {
		return sAnswerPaid;
	}

	public static void answerPaid(final boolean pPaid) {
		sAnswerPaid = pPaid;
	}
}
