/*
 * Stand-in for the Wireless Messaging API (JSR 120), which MicroEmulator does not hold and no
 * registry serves: only the members that the game calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
