// Stand-in for Minecraft's client player (intermediary class_746): sees the data of the server's player.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_1657 serverPlayer;

    public class_746(class_1937 world, class_1657 serverPlayer) {
        super(world, serverPlayer.method_59922());
        this.serverPlayer = serverPlayer;
    }

    @Override
    public class_2487 method_5647(class_2487 nbt) {
        return serverPlayer.method_5647(nbt);
    }
}
