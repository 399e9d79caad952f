// Stand-in for Minecraft's creative tab entries (intermediary class_7704): the items a tab shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_7704 {
    public final List<class_1792> items = new ArrayList<>();

    public void method_45421(class_1792 item) {
        items.add(item);
    }
}
