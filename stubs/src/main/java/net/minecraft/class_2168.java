// Stand-in for Minecraft's command source (intermediary class_2168): the player who runs a command.
package net.minecraft;

public class class_2168 {
    private final class_1657 player;

    public class_2168(class_1657 player) {
        this.player = player;
    }

    public class_1657 method_9207() {
        return player;
    }
}
