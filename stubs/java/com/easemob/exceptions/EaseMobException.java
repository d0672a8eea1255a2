/* Stand-in for the Easemob chat SDK's EaseMobException: thrown, for instance, when a message lacks an attribute. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
