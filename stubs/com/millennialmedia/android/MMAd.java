// Local stand-in for the Millennial Media ad SDK: it serves no ads and opens no connection.
package com.millennialmedia.android;

/** An ad placement that hands its request results to a RequestListener. */
public interface MMAd {
}
