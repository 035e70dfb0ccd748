// Plain stand-in for the locate-parts search of the host's inventory module: opens a window titled after the screen.
package istad.chs.inventory;

import java.awt.Component;

public class FindPart {

    private FindPart() {
    }

    public static void find(Component parent) {
        StandInWindow.show(parent, "Find Part", "Find Part opened\n");
    }
}
