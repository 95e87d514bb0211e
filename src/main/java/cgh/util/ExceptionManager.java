/*
 * Prints the caught exception's string form to standard output and does nothing else.
 */
package cgh.util;

/**
 * Reports an exception caught while sending mail, as the package's other catch blocks do.
 */
class ExceptionManager {

	public static void ManageException(Exception e) {
		System.out.println(e);
	}
}
