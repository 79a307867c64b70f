/*
 * Checked exception, without a message, thrown by formatAddress for unrecognised addresses.
 */
package sg.edu.gallelix.drmPublisher;

public class NonMMSAddressException extends Exception {
	public NonMMSAddressException() {
		super();
	}
}
