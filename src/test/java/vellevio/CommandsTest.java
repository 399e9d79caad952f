/*
 * Checks the five Sans chat commands by running each through a newly built command manager for a
 * player made Sans by the talisman. Afterwards it reads the player's stored counters, attribute
 * values and the messages the world recorded. Setup writes int keys straight into the player's
 * stored data, so every test relies on the mod reading those keys back. A command answers 1 when
 * it acts and 0 when it refuses, and the refusal tests check that the counters stay put.
 */
package vellevio;

import static org.junit.jupiter.api.Assertions.*;
import static vellevio.Sans.*;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_5134;
import net.minecraft.class_7157;

import vellevio.item.SansTransformationTalismanItem;

class CommandsTest {
    /** Runs a command through the dispatcher of a new command manager, as the server does. */
    private static int run(String command, class_1657 player) {
        // talisman() starts the mod through the test loader before any manager is built. The int
        // returned is the command's own 1 or 0.
        talisman();
        class_2170 manager = new class_2170(class_2170.class_5364.field_25419, new class_7157());
        return manager.method_9235().execute(command, new class_2168(player));
    }

    private static int count(class_1657 player, String key) {
        // Answers -1 when the key is absent, so a missing counter can never pass for 0.
        return data(player).method_10550(key).orElse(-1);
    }

    @Test
    void dodgeToggles() {
        // Dodge starts enabled after transforming. The first run turns it off and the second turns
        // it back on, each with its own chat line.
        class_1657 player = transformed(DETERMINATION, 0f);
        assertEquals(1, run("dodge", player));
        assertFalse(SansTransformationTalismanItem.isDodgeEnabled(player));
        assertTrue(shown(player).contains("Dodge mechanics disabled"));
        run("dodge", player);
        assertTrue(SansTransformationTalismanItem.isDodgeEnabled(player));
        assertTrue(shown(player).contains("Dodge mechanics enabled"));
    }

    @Test
    void statusShowsTheStateAndHidesZeroCounts() {
        class_1657 player = transformed(JUSTICE, 0f);
        assertEquals(1, run("status", player));
        String status = shown(player);
        // At level 1 the expected lines are 0 of 100 EXP, a health cap of 1.0 and full stamina of
        // 100.
        for (String line : new String[] {"Level: 1 (EXP: 0/100)", "Health: 1.0 HP", "Soul Trait: Justice", "AU State: Classic",
                "Resets: 0", "Stamina: 100.0/100.0", "Dodge: Enabled"}) {
            assertTrue(status.contains(line), line);
        }
        // While every advanced counter is zero, none of these headings appear.
        assertFalse(status.contains("True Resets") || status.contains("Timeline Resets") || status.contains("Cosmic"));
        // Setting nonzero True Reset, Timeline Reset and Nexus counts makes those lines appear.
        // The check below also shows Conduit Souls and Cosmic Essence at 0, as consecutive chat
        // lines around Nexus Code in that order.
        ints(player, "SansTrueResets", 2, "SansTimelineResets", 3, "SansNexusCode", 4);
        run("status", player);
        assertTrue(shown(player).contains("True Resets: 2"));
        assertTrue(shown(player).contains("Timeline Resets: 3"));
        assertTrue(shown(player).contains("Conduit Souls: 0\n[chat] §aNexus Code: 4\n[chat] §6Cosmic Essence: 0"));
    }

    @Test
    void resetAtLevelTwentyStartsOverStronger() {
        class_1657 player = transformed(DETERMINATION, 0f);
        // Level 20 is the reset threshold. The nonzero exp and the low stamina of 30 show that the
        // reset clears exp and refills stamina to 100.
        edit(player, nbt -> {
            nbt.method_10569("SansLevel", 20);
            nbt.method_10569("SansExp", 70);
            nbt.method_10548("SansStamina", 30f);
        });
        assertEquals(1, run("reset", player));
        assertEquals(1, count(player, "SansLevel"));
        assertEquals(0, count(player, "SansExp"));
        assertEquals(1, count(player, "SansResets"));
        assertEquals(100f, SansTransformationTalismanItem.getStamina(player));
        // One reset leaves field_23726 at 1.1 while the AU stays Classic.
        assertEquals(1.1, player.method_5996(class_5134.field_23726).value(), 1e-9);
        assertEquals("Classic", SansTransformationTalismanItem.getAUState(player));
        assertTrue(shown(player).contains("Reset count: 1"));
    }

    @Test
    void theFifthResetSetsATierOneAuThatTrueResetTradesForATierTwo() {
        class_1657 player = transformed(DETERMINATION, 0f);
        // Four stored resets make this reset the fifth, which moves the AU to Bloodline Sans with
        // a health cap of 4.
        ints(player, "SansLevel", 20, "SansResets", 4);
        run("reset", player);
        assertEquals("Bloodline Sans", SansTransformationTalismanItem.getAUState(player));
        assertEquals(4f, player.method_6063());
        assertTrue(shown(player).contains("You have evolved into Bloodline Sans!"));
        // With 10 resets at level 20, True Reset zeroes resets, counts one True Reset, drops to
        // level 1 and swaps to Overcode Sans. The cap rises to 11 while current health stays at 1,
        // and field_23721 reads 9.0.
        ints(player, "SansLevel", 20, "SansResets", 10);
        assertEquals(1, run("truereset", player));
        assertEquals(0, count(player, "SansResets"));
        assertEquals(1, count(player, "SansTrueResets"));
        assertEquals(1, count(player, "SansLevel"));
        assertEquals("Overcode Sans", SansTransformationTalismanItem.getAUState(player));
        assertEquals(11f, player.method_6063());
        assertEquals(1f, player.method_6032());
        assertEquals(9.0, player.method_5996(class_5134.field_23721).value(), 1e-9);
        assertTrue(shown(player).contains("TRUE RESET COMPLETE"));
        // A second True Reset still leaves the cap at 11, so the AU's health bonus is not applied
        // twice.
        ints(player, "SansLevel", 20, "SansResets", 10);
        assertEquals(1, run("truereset", player));
        assertEquals(2, count(player, "SansTrueResets"));
        assertEquals(11f, player.method_6063());
    }

    @Test
    void timelineResetGrantsCosmicResourcesAndTheThirdAConceptualAu() {
        class_1657 player = transformed(DETERMINATION, 0f);
        // Five True Resets at level 20 unlock Timeline Reset. It grants one of each cosmic
        // resource, keeps level 20 and the Classic AU, and sets the cap to 7.
        ints(player, "SansLevel", 20, "SansTrueResets", 5);
        assertEquals(1, run("timelinereset", player));
        assertEquals(1, count(player, "SansTimelineResets"));
        assertEquals(1, count(player, "SansConduitSouls"));
        assertEquals(1, count(player, "SansNexusCode"));
        assertEquals(1, count(player, "SansCosmicEssence"));
        assertEquals(20, count(player, "SansLevel"));
        assertEquals(7f, player.method_6063());
        assertEquals("Classic", SansTransformationTalismanItem.getAUState(player));
        assertTrue(shown(player).contains("[sound] field_14981"));
        // Level and True Resets stay high enough for the command to be repeated without new setup.
        // The third run gives Paradox Sans, and the fourth still succeeds with the cap at 50.
        run("timelinereset", player);
        run("timelinereset", player);
        assertEquals("Paradox Sans", SansTransformationTalismanItem.getAUState(player));
        assertTrue(shown(player).contains("You have transcended into Paradox Sans!"));
        assertEquals(1, run("timelinereset", player));
        assertEquals(4, count(player, "SansTimelineResets"));
        assertEquals(50f, player.method_6063());
    }

    @Test
    void commandsRefusePlayersThatAreNotSans() {
        class_1657 player = player(0, 0f);
        for (String command : new String[] {"dodge", "status", "reset", "truereset", "timelinereset"}) {
            // Messages are cleared before each command, so the refusal must be the only line
            // shown.
            player.method_37908().shown.clear();
            assertEquals(0, run(command, player), command);
            assertEquals("[chat] §cYou must be Sans to use this command!", shown(player), command);
        }
    }

    @Test
    void resetsRefuseBelowTheirRequirements() {
        class_1657 player = transformed(DETERMINATION, 0f);
        // Each refusal is tested one step short of its threshold: level 19 for reset, 9 resets for
        // True Reset and 4 True Resets for Timeline Reset.
        ints(player, "SansLevel", 19);
        assertEquals(0, run("reset", player));
        assertEquals(0, count(player, "SansResets"));
        assertTrue(shown(player).contains("You must reach level 20 before resetting!"));
        ints(player, "SansResets", 9);
        player.method_37908().shown.clear();
        assertEquals(0, run("truereset", player));
        // The whole output is compared here: True Reset refuses with the resets line alone, even
        // though level is still 19.
        assertEquals("[chat] §cYou need 10 resets before unlocking True Reset!", shown(player));
        ints(player, "SansLevel", 20, "SansTrueResets", 4);
        assertEquals(0, run("timelinereset", player));
        assertTrue(shown(player).contains("You need 5 True Resets before unlocking Timeline Reset!"));
        assertEquals(0, count(player, "SansTimelineResets"));
    }
}
