/*
 * Unchecked exception for an invalid message state, carrying only a text message.
 */
package unnamed;

public final class MessageStateException extends IllegalStateException {

  public MessageStateException(final String message) {
    super(message);
  }

}
