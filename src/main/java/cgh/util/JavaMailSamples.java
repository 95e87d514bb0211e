/*
 * Entry point that runs a single pass of the bulk mail sender.
 */
package cgh.util;

public class JavaMailSamples {
	public static void main(String[] args) {

		SendAuthentication.Send();
	}

}
