/*
 * Hooks into the player class to run a transformation mechanic whose values are kept as keyed
 * entries in the player's saved data. It gives a stamina-paid chance to cancel incoming damage,
 * per-tick stamina regeneration and trait effects, and a separate experience counter that raises a
 * level capped at 20. Each hook first returns unless the talisman check reports the player
 * transformed. Every hook copies the data into a fresh compound, edits it, and loads it back, so
 * edits take effect only after that load call. Missing keys fall back to defaults: stamina 100,
 * level 1, trait "Determination" and state "Classic".
 */
package vellevio.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_5819;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vellevio.item.SansTransformationTalismanItem;

@Mixin(class_1657.class)
public class PlayerEntityMixin {

    /**
     * Runs before the damage method. Setting a return value of false ends that call early, so the
     * hit is skipped. Unlike the other hooks, this one has no world-flag check.
     */
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void sans$handleDodgeMechanic(class_3218 world, class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1657 player = (class_1657) (Object) this;

        if (!SansTransformationTalismanItem.isSansTransformed(player)) return;

        if (!SansTransformationTalismanItem.isDodgeEnabled(player)) return;

        class_2487 nbt = player.method_5647(new class_2487());

        float stamina = nbt.method_10583("SansStamina").orElse(100.0f);
        String soulTrait = nbt.method_10558("SansSoulTrait").orElse("Determination");

        float staminaCost = 20.0f; // Cost per dodge
        // Perseverance lowers the cost from 20 to 15.
        if ("Perseverance".equals(soulTrait)) staminaCost *= 0.75f;

        // If stamina is below the cost, the damage goes through and no roll is made.
        if (stamina < staminaCost) return;

        // Worked example: a level 10 Integrity player in a non-Classic state gets 0.30 + 0.09 +
        // 0.15 + 0.10 = 0.64. With levels up to 20 the sum tops out at 0.74, so the 0.80 cap
        // applies only to stored levels above 20.
        float dodgeChance = 0.30f;

        int level = nbt.method_10550("SansLevel").orElse(1);
        String auState = nbt.method_10558("SansAUState").orElse("Classic");

        // Level bonus
        dodgeChance += (level - 1) * 0.01f;

        // Trait bonus
        if ("Integrity".equals(soulTrait)) dodgeChance += 0.15f;

        // AU bonus
        if (!auState.equals("Classic")) dodgeChance += 0.10f;

        // Cap at 80%
        dodgeChance = Math.min(0.80f, dodgeChance);

        class_5819 random = player.method_59922();
        // Stamina is spent only when the roll succeeds, so a failed dodge costs nothing and the
        // damage proceeds.
        if (random.method_43057() < dodgeChance) {
            nbt.method_10548("SansStamina", stamina - staminaCost);
            player.method_5651(nbt);

            // Play dodge effect
            player.method_37908().method_43128(
                    null,
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    class_3417.field_14879,
                    class_3419.field_15248,
                    0.5f, 1.5f
            );

            player.method_7353(class_2561.method_43470("§b* you dodged the attack!"), true);

            // The dodge sound and message play before the cancel, and only on success.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void sans$handleSansLogic(CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;

        if (!SansTransformationTalismanItem.isSansTransformed(player)) return;

        // When this world flag is set, the hook returns before any data is read or written.
        if (player.method_37908().field_9236) return;

        class_2487 nbt = player.method_5647(new class_2487());

        float stamina = nbt.method_10583("SansStamina").orElse(100.0f);
        String soulTrait = nbt.method_10558("SansSoulTrait").orElse("Determination");

        // Regenerate stamina
        if (stamina < 100.0f) {
            // This is the base gain per tick. Determination raises it to 0.75 and Perseverance to
            // 0.6. From 0, a full refill takes 134 ticks with Determination and 200 ticks with any
            // trait that has no modifier. Data is written back only while stamina is below 100.
            float regenRate = 0.5f;

            // Soul trait modifiers
            if ("Determination".equals(soulTrait)) {
                regenRate *= 1.5f; // 50% faster stamina regen
            } else if ("Perseverance".equals(soulTrait)) {
                regenRate *= 1.2f; // 20% faster stamina regen
            }

            stamina = Math.min(100.0f, stamina + regenRate);
            nbt.method_10548("SansStamina", stamina);
            player.method_5651(nbt);
        }

        // Apply passive trait effects
        applySoulTraitTick(player, soulTrait);
    }

    /**
     * Called on every tick, whatever the stamina. Only Kindness does anything here: it heals 0.5
     * when health is below maximum and field_6012 is a multiple of 200.
     */
    private void applySoulTraitTick(class_1657 player, String soulTrait) {
        // Kindness heals slowly
        if ("Kindness".equals(soulTrait) && player.method_6032() < player.method_6063()) {
            if (player.field_6012 % 200 == 0) { // Every 10 seconds
                player.method_6025(0.5f);
            }
        }
    }

    /**
     * Runs before addExperience with the raw amount. The normal experience gain is left unchanged,
     * and this hook only feeds the separate counter.
     */
    @Inject(method = "addExperience", at = @At("HEAD"))
    private void sans$handleExperienceGain(int experience, CallbackInfo ci) {
        class_1657 player = (class_1657) (Object) this;

        if (!SansTransformationTalismanItem.isSansTransformed(player)) return;

        if (player.method_37908().field_9236) return;

        class_2487 nbt = player.method_5647(new class_2487());

        int sansExp = nbt.method_10550("SansExp").orElse(0);
        int sansLevel = nbt.method_10550("SansLevel").orElse(1);
        String auState = nbt.method_10558("SansAUState").orElse("Classic");
        int resets = nbt.method_10550("SansResets").orElse(0);

        // Apply AU and reset modifiers
        int modifiedExp = experience;

        // Reset bonus: +10% per reset
        modifiedExp = (int)(modifiedExp * (1.0 + resets * 0.1));

        // AU modifier
        if (!auState.equals("Classic")) {
            // Worked example: 50 experience with 2 resets gives (int)(50 × 1.2) = 60. A state
            // outside the list halves that to 30. Matching uses contains, so any state whose name
            // includes one of these words keeps the full amount.
            if (auState.contains("Bloodline") || auState.contains("Shatter") ||
                    auState.contains("Voidstep") || auState.contains("Soulburn") ||
                    auState.contains("Chrono")) {
                // These AUs keep full experience
            } else {
                modifiedExp = (int)(modifiedExp * 0.5); // Other AUs gain half
            }
        }

        sansExp += modifiedExp;

        // Level up check
        int expForNextLevel = sansLevel * 100;

        // At most one level is gained per call. At level 3 with 700 stored, the level becomes 4
        // with 400 left over, and the next check needs 400 on a later call. At level 20,
        // experience keeps growing but never levels again.
        if (sansExp >= expForNextLevel && sansLevel < 20) {
            sansLevel++;
            sansExp -= expForNextLevel;

            nbt.method_10569("SansLevel", sansLevel);
            nbt.method_10569("SansExp", sansExp);
            player.method_5651(nbt);

            handleSansLevelUp(player, sansLevel);
        } else {
            nbt.method_10569("SansExp", sansExp);
            player.method_5651(nbt);
        }
    }

    /**
     * Stats are applied before the messages, so the new health and bonuses are already in place
     * when the player is told.
     */
    private void handleSansLevelUp(class_1657 player, int newLevel) {
        applySansLevelStats(player, newLevel);

        // Play level up effect
        player.method_37908().method_43128(
                null,
                player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14709,
                class_3419.field_15248,
                1.0f, 0.8f
        );

        player.method_7353(class_2561.method_43470("§e* Sans Level Up! You are now level " + newLevel), false);
        player.method_7353(class_2561.method_43470("§a* Your power grows stronger..."), false);

        // Chara taunting based on level
        String charaDialogue = getCharaDialogue(newLevel, player.method_59922());
        player.method_7353(class_2561.method_43470(charaDialogue), false);

        // Level 20 has extra messages
        if (newLevel == 20) {
            player.method_7353(class_2561.method_43470("§c* You've reached maximum level! Use /reset to restart and gain permanent bonuses."), false);
            player.method_7353(class_2561.method_43470("§4* Do it. Reset. Become stronger."), false);
        }
    }

    /**
     * Health is 1 at level 1 and 20 at level 20. The value is set both as the attribute base and
     * as current health, so each level-up sets health to exactly that amount.
     */
    private void applySansLevelStats(class_1657 player, int level) {
        // Health increases per level
        float baseHealth = 1 + (level - 1) * 1.0f;
        player.method_5996(class_5134.field_23716).method_6192(baseHealth);
        player.method_6033(baseHealth);

        // Remove previous bonus modifiers
        player.method_5996(class_5134.field_23721).method_6200(
                class_2960.method_60655("sans-transformation-talisman", "sans_attack")
        );
        // Modifiers with the same ids are removed before new ones are added, so each level-up
        // replaces the bonus instead of stacking it.
        player.method_5996(class_5134.field_23724).method_6200(
                class_2960.method_60655("sans-transformation-talisman", "sans_armor")
        );

        // Add bonus attributes
        double attackBonus = (level - 1) * 0.5;
        // At level 20 the bonuses are +9.5 attack and +4.75 armor. At level 1 both are zero, but
        // the modifiers are still added.
        double armorBonus = (level - 1) * 0.25;

        player.method_5996(class_5134.field_23721).method_26837(new class_1322(
                class_2960.method_60655("sans-transformation-talisman", "sans_attack"), attackBonus, class_1322.class_1323.field_6328
        ));

        player.method_5996(class_5134.field_23724).method_26837(new class_1322(
                class_2960.method_60655("sans-transformation-talisman", "sans_armor"), armorBonus, class_1322.class_1323.field_6328
        ));
    }

    /**
     * Picks one of four lines at random from a band chosen by level: 1–7, 8–14, or 15 and above.
     * The index comes from method_43048 with the array length.
     */
    private String getCharaDialogue(int level, class_5819 random) {
        String[] earlyDialogue = {
                "§4* Getting stronger, I see... How amusing.",
                "§4* Power suits you well, partner.",
                "§4* You're becoming quite the monster, aren't you?",
                "§4* This is only the beginning..."
        };

        String[] midDialogue = {
                "§4* I can feel your determination growing.",
                "§4* Heh... You remind me of myself.",
                "§4* The more you level up, the more you become like me.",
                "§4* Soon, you'll understand true power."
        };

        String[] lateDialogue = {
                "§4* Keep going. I want to see how far you'll fall.",
                "§4* You're almost ready for the real fun.",
                "§4* I wonder... will you reset when the time comes?",
                "§4* Power corrupts, doesn't it? I should know."
        };

        if (level <= 7) {
            return earlyDialogue[random.method_43048(earlyDialogue.length)];
        } else if (level <= 14) {
            return midDialogue[random.method_43048(midDialogue.length)];
        } else {
            return lateDialogue[random.method_43048(lateDialogue.length)];
        }
    }
}
