/*
 * Stand-in for the phone's SMS service, which is billing and which MicroEmulator does not have:
 * the class that MicroEmulator's Connector looks up for "sms://" addresses. It answers unpaid:
 * every send is refused, unless a test's own call to accept(true) lets sends through. It keeps
 * the last address and text it was given, so that a test can see what the game sent.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private static boolean accepting;
    private static String lastAddress;
    private static String lastText;

    public static synchronized void accept(boolean accept) {
        accepting = accept;
    }

    public static synchronized String lastAddress() {
        return lastAddress;
    }

    public static synchronized String lastText() {
        return lastText;
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return this;
    }

    /**
     * The type is ignored and a text message always comes back, where JSR 120 throws for an
     * unknown type.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        Text text = (Text) message;
        synchronized (Connection.class) {
            lastAddress = text.address;
            lastText = text.payload;
            if (!accepting) {
                throw new IOException("unpaid: the SMS service refuses the message");
            }
        }
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String address;
        private String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.payload = text;
        }
    }
}
