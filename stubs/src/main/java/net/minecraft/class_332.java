// Stand-in for Minecraft's draw context (intermediary class_332): records what is drawn, in order.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d to %d,%d colour #%08X", x1, y1, x2, y2, color));
    }

    public void method_27535(class_310.class_327 textRenderer, class_2561 text, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d colour #%06X", text, x, y, color));
    }
}
