/*
 * A checked exception that verifyMd5 throws when the computed MD5 differs from the expected one.
 */
package in.ubee.private_;

public class Md5MismatchException extends Exception {

	public Md5MismatchException(String message) {
		super(message);
	}
}
