// Local stand-in for the Millennial Media ad SDK: it serves no ads and opens no connection.
package com.millennialmedia.android;

public class MMException extends Exception {
	public MMException(String message) {
		super(message);
	}
}
