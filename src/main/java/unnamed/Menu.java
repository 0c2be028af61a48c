package unnamed;

import java.util.Vector;

/**
 * Menu
 * the buttons of a popup menu, in order
 */
public final class Menu extends Vector {
}
