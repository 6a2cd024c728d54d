/*
 * Runs on its own thread to send one text message over an SMS connection and then puts a result
 * dialog over the screen passed in. A number that is null or only whitespace takes the same
 * failure path as a send error. After a successful send, the stored play count rises by 20 and a
 * success dialog appears. Any failure instead shows a fixed failure message.
 */
package screen;

import core.MessageBox;
import core.RecordStorage;
import core.Scene;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import unnamed.Dialogs;
import unnamed.SmsConnector;

final class SmsSender extends Thread {
	private final String message;

	private final String phoneNumber;

	private final String successText;

	private final Scene returnScreen;

	SmsSender(final String message, final String phoneNumber,
			final String successText, final Scene returnScreen) {
		
		this.message = message;
		this.phoneNumber = phoneNumber;
		this.successText = successText;
		this.returnScreen = returnScreen;
	}

	public final void run() {
		MessageBox dialog = null;

		try {
			System.out.println(this.message);

			// A blank number throws here so that the catch below builds the failure dialog.
			if (phoneNumber != null && !"".equals(phoneNumber.trim())) {
				final String address = "sms://" + phoneNumber;
				final MessageConnection connection = (MessageConnection) SmsConnector.open(address);
				final TextMessage msg = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
				msg.setAddress(address);

				msg.setPayloadText(message);

				connection.send(msg);
				// A failed close is ignored so that it cannot turn an already sent message into
				// the failure dialog.
				try {
					connection.close();
				} catch (Exception e) {
				}
				
				// The count is stored as text, so "5" becomes "25" here. A parse or storage
				// exception at this point still leads to the failure dialog, even though the
				// message has gone.
				int plays = Integer.parseInt(RecordStorage.getInstance().readPlays());
				plays = plays + 20;
				RecordStorage.getInstance().savePlays(""+plays);

				dialog = Dialogs.createMessageBox(successText, returnScreen, "",
						"", "Đóng",
						"okbuy", 3);
			} else {
				throw new IllegalArgumentException("Phone number is invalid");
			}
		} catch (Exception e) {
			dialog = Dialogs.createMessageBox("Gửi tin nhắn thất bại", returnScreen,
					"", "", "Đóng",
					"close", 2);
		}
		// Both branches set dialog before this line, so the overlay is replaced whatever the
		// outcome.
		returnScreen.setOverlay(dialog);
	}
}
