// Stand-in for the game that hosts the mod: starts it as Fabric Loader does, runs a server world with one
// player holding the talisman and a client that sees that player, and reads the player's actions as lines.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_332;
import net.minecraft.class_5819;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7704;
import net.minecraft.class_7706;
import net.minecraft.class_9779;

public final class Game {
    private final PrintStream out;
    private final class_3218 world = new class_3218();
    private final class_2170 commands = new class_2170(class_2170.class_5364.field_25419, new class_7157());
    private final class_1657 player;
    private final class_310 client = class_310.method_1551();

    public Game(long seed, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Loader.start();
        class_7704 tab = new class_7704();
        // Tab entries are gathered once here, while Minecraft fires this event each time it builds
        // the tab's contents.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).listeners().forEach(listener -> listener.modifyEntries(tab));
        out.println("Creative tab " + class_7706.field_40197 + " holds " + tab.items.size() + " item(s)");
        player = new class_1657(world, new class_5819(seed));
        player.heldStack = new class_1799(tab.items.get(0), 1);
        client.field_1724 = new class_746(new class_1937(true), player);
        out.println("You hold " + show(player.heldStack.item.method_7864(player.heldStack)) + " (" + player.heldStack.item.key
                + ", stack size " + player.heldStack.item.maxCount + ", glint " + player.heldStack.item.method_7886(player.heldStack) + ")");
    }

    private static String show(Object text) {
        // Drops each § and the character after it; Minecraft draws these codes as colours and
        // styles instead.
        return String.valueOf(text).replaceAll("§.", "");
    }

    /** Runs one line, printing what the game shows and then the result; false once the player leaves. */
    public boolean act(String line) {
        String[] words = line.trim().split("\\s+");
        String result;
        try {
            result = switch (words[0]) {
                case "quit" -> null;
                case "use" -> player.heldStack.count <= 0 ? "Your hand is empty."
                        : "result " + player.heldStack.item.method_7836(world, player, class_1268.field_5808) + ", stack count " + player.heldStack.count;
                case "hurt" -> (player.damage(world, new class_1282(), Float.parseFloat(words[1])) ? "hit landed" : "hit missed")
                        + ", health " + player.method_6032() + "/" + player.method_6063();
                case "xp" -> {
                    player.addExperience(Integer.parseInt(words[1]));
                    yield "experience " + player.experience;
                }
                case "tick" -> {
                    // Ticks run only when asked, not twenty a second on their own as in Minecraft.
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) player.tick();
                    yield "age " + player.field_6012 + " ticks, health " + player.method_6032() + "/" + player.method_6063();
                }
                case "hud" -> {
                    class_332 context = new class_332();
                    // HUD callbacks run only on this action, not on every rendered frame as in
                    // Minecraft.
                    HudRenderCallback.EVENT.listeners().forEach(listener -> listener.onHudRender(context, new class_9779()));
                    context.drawn.forEach(drawn -> world.shown.add("[hud] " + drawn));
                    yield "HUD drew " + context.drawn.size() + " thing(s)";
                }
                case "creative" -> "creative " + (player.creative = !player.creative);
                case "f1" -> "HUD hidden " + (client.field_1690.field_1842 = !client.field_1690.field_1842);
                case "" -> "";
                default -> {
                    if (!words[0].startsWith("/")) throw new IllegalArgumentException("Unknown action: " + words[0]);
                    yield "command result " + commands.method_9235().execute(line.trim().substring(1), new class_2168(player));
                }
            };
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            result = e instanceof ArrayIndexOutOfBoundsException ? "That action needs a number." : e.getMessage();
        }
        world.shown.forEach(shown -> out.println(show(shown)));
        world.shown.clear();
        if (result != null && !result.isEmpty()) out.println(result);
        return result != null;
    }

    public static void main(String[] args) throws Exception {
        long seed = args.length > 0 && !args[0].isBlank() ? Long.parseLong(args[0]) : System.nanoTime();
        Game game = new Game(seed, System.out);
        System.out.println("Actions: use, hurt <n>, xp <n>, tick <n>, hud, creative, f1, /dodge, /status, /reset, /truereset, /timelinereset, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && game.act(line); line = in.readLine()) { }
    }
}
