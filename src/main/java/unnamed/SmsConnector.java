package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

/**
 * The game's door to the Generic Connection Framework.
 */
public final class SmsConnector {
   /**
    * An IOException from Connector.open reaches the caller unchanged.
    */
   public static Connection open(final String address) throws IOException {
      return Connector.open(address);
   }
}
