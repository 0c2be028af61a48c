package unnamed;

import java.util.Hashtable;

/**
 * Constants
 * the background picked for the next menu screen, and the images of the items by index
 */
public final class Constants {

    /**
     * A byte, so ids above 127 read as negative.
     */
    public static byte backgroundId;

    /** Images keyed by the item index as a decimal string */
    public static Hashtable imageCache = new Hashtable();
}
