/*
 * Checks the talisman item: its registration under the mod's id and creative tab, what using it
 * does on a server or a client world, its glint and name, and the static helpers that read a
 * player's stored Sans data. Players come from the Sans helpers, whose fixed random uses its pick
 * value to choose the soul trait.
 */
package vellevio;

import static org.junit.jupiter.api.Assertions.*;
import static vellevio.Sans.*;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_5134;
import net.minecraft.class_7704;
import net.minecraft.class_7706;

import vellevio.item.SansTransformationTalismanItem;

class ItemTest {
    @Test
    void mainEntrypointRegistersTheTalismanAndAddsItToItsTab() {
        class_1792 talisman = talisman();
        assertInstanceOf(SansTransformationTalismanItem.class, talisman);
        // The namespace is sans-transformation-talisman and the path is vellevio, the same id the
        // Sans helper looks up. The item stacks to at most 1.
        assertEquals("sans-transformation-talisman:vellevio", talisman.key.toString());
        assertEquals(1, talisman.maxCount);
        class_7704 tab = new class_7704();
        // Runs every listener on the tab's entries event. The tab must end up holding the talisman
        // once and nothing else.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).listeners().forEach(listener -> listener.modifyEntries(tab));
        assertEquals(java.util.List.of(talisman), tab.items);
    }

    @Test
    void useTransformsThePlayerAndConsumesTheTalisman() {
        // A pick of 1 selects Justice.
        class_1657 player = player(JUSTICE, 0f);
        // A server-side use succeeds and consumes the only talisman. It stores level 1, 100
        // stamina, the Classic AU and the trait, sets field_23721 to 3.0, and brings health and
        // its cap to 1.
        assertEquals(class_1269.field_5812, player.heldStack.item.method_7836(player.method_37908(), player, class_1268.field_5808));
        assertEquals(0, player.heldStack.count);
        assertTrue(data(player).method_10577("SansTransformed").orElse(false));
        assertEquals(1, data(player).method_10550("SansLevel").orElse(0));
        assertEquals(100f, data(player).method_10583("SansStamina").orElse(0f));
        assertEquals("Classic", data(player).method_10558("SansAUState").orElse(""));
        assertEquals("Justice", data(player).method_10558("SansSoulTrait").orElse(""));
        assertEquals(3.0, player.method_5996(class_5134.field_23721).value(), 1e-9);
        assertEquals(1f, player.method_6032());
        assertEquals(1f, player.method_6063());
        assertTrue(shown(player).contains("Your Soul Trait is: Justice"));
        assertTrue(shown(player).contains("[sound] field_14879"));
        assertTrue(shown(player).contains("You are now Sans."));
    }

    @Test
    void creativeKeepsTheTalismanAndASecondUseIsRefused() {
        class_1657 player = player(JUSTICE, 0f);
        // In creative the talisman is kept. The second use, made in survival, fails with a message
        // and leaves the stack at 1, so this refusal does not consume it.
        player.creative = true;
        player.heldStack.item.method_7836(player.method_37908(), player, class_1268.field_5808);
        assertEquals(1, player.heldStack.count);
        player.creative = false;
        assertEquals(class_1269.field_5814, player.heldStack.item.method_7836(player.method_37908(), player, class_1268.field_5808));
        assertEquals(1, player.heldStack.count);
        assertTrue(shown(player).contains("You are already Sans."));
    }

    @Test
    void onTheClientUseOnlyAnswersSuccess() {
        // class_1937(true) builds a client-side world. The use still answers success, but it
        // leaves the stack, the stored data and the starting health of 20 untouched.
        class_1657 player = new class_1657(new class_1937(true), new FixedRandom(0, 0f));
        player.heldStack = new net.minecraft.class_1799(talisman(), 1);
        assertEquals(class_1269.field_5812, player.heldStack.item.method_7836(player.method_37908(), player, class_1268.field_5808));
        assertEquals(1, player.heldStack.count);
        assertFalse(SansTransformationTalismanItem.isSansTransformed(player));
        assertEquals(20f, player.method_6032());
    }

    @Test
    void theTalismanGlintsAndHasItsOwnName() {
        class_1657 player = player(0, 0f);
        // §9 and §l are Minecraft's blue and bold formatting codes on the item's name.
        assertTrue(player.heldStack.item.method_7886(player.heldStack));
        assertEquals("§9§lSans Transformation Talisman", player.heldStack.item.method_7864(player.heldStack).toString());
    }

    @Test
    void helpersReadThePlayersSansState() {
        class_1657 plain = player(0, 0f);
        assertFalse(SansTransformationTalismanItem.isSansTransformed(plain));
        class_1657 player = transformed(KINDNESS, 0f);
        // Each helper returns the stored value as written, including a dodge flag of false and the
        // AU string kept word for word.
        edit(player, nbt -> {
            nbt.method_10569("SansLevel", 7);
            nbt.method_10569("SansExp", 30);
            nbt.method_10569("SansResets", 3);
            nbt.method_10556("SansDodgeEnabled", false);
            nbt.method_10548("SansStamina", 42f);
            nbt.method_10582("SansAUState", "Chrono Sans");
        });
        assertTrue(SansTransformationTalismanItem.isSansTransformed(player));
        assertEquals(7, SansTransformationTalismanItem.getSansLevel(player));
        assertEquals(30, SansTransformationTalismanItem.getSansExp(player));
        assertEquals("Kindness", SansTransformationTalismanItem.getSoulTrait(player));
        assertEquals(3, SansTransformationTalismanItem.getResets(player));
        assertFalse(SansTransformationTalismanItem.isDodgeEnabled(player));
        assertEquals(42f, SansTransformationTalismanItem.getStamina(player));
        assertEquals("Chrono Sans", SansTransformationTalismanItem.getAUState(player));
    }
}
