/*
 * Checks the player hooks on damage, tick and experience gain against the player's stored Sans
 * data. A dodge cancels a hit for a stamina cost, each tick regenerates stamina and Kindness
 * heals, and experience raises the Sans level with its stat bonuses. The fixed random's roll
 * decides each dodge, so raising the roll past the dodge chance turns a dodge into a hit.
 */
package vellevio;

import static org.junit.jupiter.api.Assertions.*;
import static vellevio.Sans.*;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1282;
import net.minecraft.class_1657;
import net.minecraft.class_3218;
import net.minecraft.class_5134;

import vellevio.item.SansTransformationTalismanItem;

class PlayerHooksTest {
    private static boolean hurt(class_1657 player) {
        // Deals 0.5 damage through the server world the helpers create; false means the hook
        // cancelled the hit.
        return player.damage((class_3218) player.method_37908(), new class_1282(), 0.5f);
    }

    private static float stamina(class_1657 player) {
        return SansTransformationTalismanItem.getStamina(player);
    }

    @Test
    void aDodgedHitLeavesHealthAndSpendsStamina() {
        // At level 1 Classic, Determination dodges with a roll of 0.29 but not with 0.31, so its
        // chance lies between the two. The dodge costs 20 of the 100 stamina.
        class_1657 player = transformed(DETERMINATION, 0.29f);
        assertFalse(hurt(player));
        assertEquals(1f, player.method_6032());
        assertEquals(80f, stamina(player));
        assertTrue(shown(player).contains("[action bar] §b* you dodged the attack!"));
        ((FixedRandom) player.method_59922()).roll = 0.31f;
        assertTrue(hurt(player));
        // The hit that lands lowers health from 1 to 0.5.
        assertEquals(0.5f, player.method_6032());
    }

    @Test
    void dodgeChanceAddsLevelIntegrityAndAu() {
        // Integrity at level 11 in Chrono Sans dodges at a roll of 0.64 but not at 0.66, a higher
        // chance than Determination's at level 1 Classic.
        class_1657 player = transformed(INTEGRITY, 0.64f);
        edit(player, nbt -> {
            nbt.method_10569("SansLevel", 11);
            nbt.method_10582("SansAUState", "Chrono Sans");
        });
        assertFalse(hurt(player));
        ((FixedRandom) player.method_59922()).roll = 0.66f;
        assertTrue(hurt(player));
    }

    @Test
    void noDodgeWhenOffOrShortOfStaminaAndPerseveranceCostsLess() {
        // A roll of 0 would dodge anything, so these hits land only because dodge is off or
        // because 19 stamina is below Determination's cost of 20. Neither case spends stamina.
        class_1657 off = transformed(DETERMINATION, 0f);
        edit(off, nbt -> nbt.method_10556("SansDodgeEnabled", false));
        assertTrue(hurt(off));
        assertEquals(100f, stamina(off));
        class_1657 tired = transformed(DETERMINATION, 0f);
        edit(tired, nbt -> nbt.method_10548("SansStamina", 19f));
        assertTrue(hurt(tired));
        assertEquals(19f, stamina(tired));
        class_1657 persevering = transformed(PERSEVERANCE, 0f);
        edit(persevering, nbt -> nbt.method_10548("SansStamina", 15f));
        // Perseverance dodges with only 15 stamina and ends at 0, so its cost is at most 15.
        assertFalse(hurt(persevering));
        assertEquals(0f, stamina(persevering));
    }

    @Test
    void eachTickRegeneratesStaminaByTraitUpToTheCap() {
        int[] traits = {DETERMINATION, PERSEVERANCE, JUSTICE};
        // One tick from 50 adds 0.75 for Determination, 0.6 for Perseverance and 0.5 for Justice.
        float[] expected = {50.75f, 50.6f, 50.5f};
        for (int i = 0; i < traits.length; i++) {
            class_1657 player = transformed(traits[i], 0f);
            edit(player, nbt -> nbt.method_10548("SansStamina", 50f));
            player.tick();
            assertEquals(expected[i], stamina(player), 1e-4);
        }
        class_1657 player = transformed(DETERMINATION, 0f);
        // 99.8 + 0.75 = 100.55 is clamped to the cap of 100.
        edit(player, nbt -> nbt.method_10548("SansStamina", 99.8f));
        player.tick();
        assertEquals(100f, stamina(player));
    }

    @Test
    void kindnessHealsOnEvery200thTickOnly() {
        class_1657 player = transformed(KINDNESS, 0f);
        // Raising the base of field_23716 lifts the health cap above 1 so that a heal can show.
        // Setting field_6012 to 199 puts the 200 mark within the next two ticks.
        player.method_5996(class_5134.field_23716).method_6192(5);
        player.field_6012 = 199;
        player.tick();
        assertEquals(1f, player.method_6032());
        // Only this second tick heals, by 0.5.
        player.tick();
        assertEquals(1.5f, player.method_6032());
    }

    @Test
    void experienceRaisesTheSansLevelWithItsStats() {
        class_1657 player = transformed(DETERMINATION, 0f);
        // 150 experience raises level 1 to 2, costing 100 and leaving 50. The player's own
        // experience field still gets the full 150, health refills to the new cap of 2, and the
        // two attributes read 1.5 and 0.25.
        player.addExperience(150);
        assertEquals(150, player.experience);
        assertEquals(2, SansTransformationTalismanItem.getSansLevel(player));
        assertEquals(50, SansTransformationTalismanItem.getSansExp(player));
        assertEquals(2f, player.method_6063());
        assertEquals(2f, player.method_6032());
        assertEquals(1.5, player.method_5996(class_5134.field_23721).value(), 1e-9);
        assertEquals(0.25, player.method_5996(class_5134.field_23724).value(), 1e-9);
        assertTrue(shown(player).contains("Sans Level Up! You are now level 2"));
        assertTrue(shown(player).contains("[sound] field_14709"));
    }

    @Test
    void oneLevelAGainAndLevelUpBonusesReplace() {
        class_1657 player = transformed(DETERMINATION, 0f);
        // 350 experience gains only one level, leaving 250. A level costs 100 times the current
        // level (100 at 1, 1900 at 19), so the next gain, even of 0, spends 200 to reach level 3.
        // field_23721 then reads 2.0, not the sum of both level bonuses.
        player.addExperience(350);
        assertEquals(2, SansTransformationTalismanItem.getSansLevel(player));
        assertEquals(250, SansTransformationTalismanItem.getSansExp(player));
        player.addExperience(0);
        assertEquals(3, SansTransformationTalismanItem.getSansLevel(player));
        assertEquals(2.0, player.method_5996(class_5134.field_23721).value(), 1e-9);
    }

    @Test
    void resetsAddTenPercentAndOtherAusHalve() {
        class_1657 player = transformed(DETERMINATION, 0f);
        // Three resets add 10% each, so 100 becomes 130 in Classic and also in Chrono Sans.
        // Overcode Sans halves it to 65, which brings the total to 325.
        ints(player, "SansLevel", 5, "SansResets", 3);
        player.addExperience(100);
        assertEquals(130, SansTransformationTalismanItem.getSansExp(player));
        edit(player, nbt -> nbt.method_10582("SansAUState", "Chrono Sans"));
        player.addExperience(100);
        assertEquals(260, SansTransformationTalismanItem.getSansExp(player));
        edit(player, nbt -> nbt.method_10582("SansAUState", "Overcode Sans"));
        player.addExperience(100);
        assertEquals(325, SansTransformationTalismanItem.getSansExp(player));
    }

    @Test
    void levelTwentyIsNoticedAndNeverPassed() {
        class_1657 player = transformed(DETERMINATION, 0f);
        ints(player, "SansLevel", 19);
        // 1900 is exactly the cost at level 19, which leaves 0 exp. The later 5000 is therefore
        // all that is stored, and the level stays at 20.
        player.addExperience(1900);
        assertEquals(20, SansTransformationTalismanItem.getSansLevel(player));
        assertTrue(shown(player).contains("You've reached maximum level!"));
        player.addExperience(5000);
        assertEquals(20, SansTransformationTalismanItem.getSansLevel(player));
        assertEquals(5000, SansTransformationTalismanItem.getSansExp(player));
    }
}
