/*
 * Offers a static validity check that always returns true.
 */
package com.zentezo.vending.dialog;

public class Validator {
	
	
	public static boolean isValid() {
	
		return true;
	}

}
