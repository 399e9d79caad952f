/*
 * A single-use talisman that puts a player into a "Sans" state held as keys in the player's saved
 * data. On use, the client side returns at once, and the server refuses players already flagged.
 * Otherwise transformIntoSans writes the starting progression and a random soul trait back onto
 * the player, then sets max health, adds any trait modifier and sends chat lines. After that the
 * item plays a sound and consumes one talisman outside creative mode. The static getters read the
 * same keys with defaults, and each one serialises the player's full data to read a single value.
 */
package vellevio.item;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;

import vellevio.SansTransformationTalisman;

/**
 * The item always renders with a glint and always shows the same fixed formatted name, whatever
 * the stack holds.
 */
public class SansTransformationTalismanItem extends class_1792 {
    
    // NBT Keys for transformation data
    private static final String SANS_TRANSFORMED_KEY = "SansTransformed";
    /**
     * These key strings must match the literals the client HUD reads ("SansTransformed",
     * "SansStamina", "SansLevel", "SansAUState"). Renaming one here silently breaks the HUD.
     */
    private static final String SANS_LEVEL_KEY = "SansLevel";
    private static final String SANS_EXP_KEY = "SansExp";
    private static final String SANS_SOUL_TRAIT_KEY = "SansSoulTrait";
    private static final String SANS_RESETS_KEY = "SansResets";
    private static final String SANS_TRUE_RESETS_KEY = "SansTrueResets";
    private static final String SANS_TIMELINE_RESETS_KEY = "SansTimelineResets";
    private static final String SANS_DODGE_ENABLED_KEY = "SansDodgeEnabled";
    private static final String SANS_STAMINA_KEY = "SansStamina";
    private static final String SANS_AU_STATE_KEY = "SansAUState";
    /**
     * These three counters are only initialised to zero in this class, and no getter here reads
     * them.
     */
    private static final String SANS_CONDUIT_SOULS_KEY = "SansConduitSouls";
    private static final String SANS_NEXUS_CODE_KEY = "SansNexusCode";
    private static final String SANS_COSMIC_ESSENCE_KEY = "SansCosmicEssence";

    public SansTransformationTalismanItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        
        // On the client world the item reports success without touching any state. The transform,
        // sound and consumption all happen on the server.
        if (world.field_9236) {
            return class_1269.field_5812;
        }

        // Check if player is already transformed
        class_2487 playerNbt = user.method_5647(new class_2487());
        // A repeat use sends a refusal and returns the other result value, and the stack is not
        // consumed.
        if (playerNbt.method_10577(SANS_TRANSFORMED_KEY).orElse(false)) {
            user.method_7353(class_2561.method_43470("§cYou are already Sans. There is no going back."), false);
            return class_1269.field_5814;
        }

        // Transform the player into Sans!
        transformIntoSans(user);

        // Play eerie sound effect
        world.method_43128(null, user.method_23317(), user.method_23318(), user.method_23321(),
                class_3417.field_14879, class_3419.field_15248, 1.0f, 0.8f);

        // Consume the item if not in creative mode
        if (!user.method_68878()) {
            // Only one item is removed.
            stack.method_7934(1);
        }

        user.method_7353(class_2561.method_43470("§9You feel your bones rattle... You are now Sans."), false);
        user.method_7353(class_2561.method_43470("§8* heya kid, welcome to a bad time."), false);

        return class_1269.field_5812;
    }

    /**
     * The compound is a snapshot of all the player's existing data. The new keys are added to it
     * and the whole snapshot is applied back before any attribute changes, so the stored state is
     * in place first.
     */
    private void transformIntoSans(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        
        // Set transformation flag
        nbt.method_10556(SANS_TRANSFORMED_KEY, true);
        
        // Initialize Sans progression system
        nbt.method_10569(SANS_LEVEL_KEY, 1);
        nbt.method_10569(SANS_EXP_KEY, 0);
        nbt.method_10569(SANS_RESETS_KEY, 0);
        nbt.method_10569(SANS_TRUE_RESETS_KEY, 0);
        nbt.method_10569(SANS_TIMELINE_RESETS_KEY, 0);
        nbt.method_10556(SANS_DODGE_ENABLED_KEY, true);
        nbt.method_10548(SANS_STAMINA_KEY, 100.0f);
        nbt.method_10582(SANS_AU_STATE_KEY, "Classic");
        
        // Initialize Anomaly AU progression
        nbt.method_10569(SANS_CONDUIT_SOULS_KEY, 0);
        nbt.method_10569(SANS_NEXUS_CODE_KEY, 0);
        nbt.method_10569(SANS_COSMIC_ESSENCE_KEY, 0);
        
        // Assign random soul trait
        String[] soulTraits = {"Determination", "Justice", "Patience", "Bravery", "Kindness", "Integrity", "Perseverance"};
        // The random index runs from 0 to 6, giving each of the seven traits an equal chance.
        String randomTrait = soulTraits[player.method_59922().method_43048(soulTraits.length)];
        nbt.method_10582(SANS_SOUL_TRAIT_KEY, randomTrait);
        
        // Apply NBT to player
        player.method_5651(nbt);
        
        // Apply Sans effects based on level and soul trait
        applySansBaseHealth(player, 1);
        applySansStats(player, 1);
        applySoulTraitEffects(player, randomTrait);
        
        // Send welcome messages
        player.method_7353(class_2561.method_43470("§e* Your Soul Trait is: " + randomTrait), false);
        player.method_7353(class_2561.method_43470("§a* " + getSoulTraitDescription(randomTrait)), false);
        player.method_7353(class_2561.method_43470("§7* Use /dodge to toggle dodge mechanics"), false);
        player.method_7353(class_2561.method_43470("§7* Use /status to check your progress"), false);
    }
    
    private void applySansBaseHealth(class_1657 player, int level) {
        // Health is 1 plus one per level above 1. For example, level 1 gives 1 HP and level 5
        // gives 5 HP. Current health is then set to the same value, so the player starts at the
        // new maximum.
        float baseHealth = 1.0f + ((level - 1) * 1.0f); // 1 HP at level 1, +1 HP per level
        player.method_5996(class_5134.field_23716).method_6192(baseHealth);
        player.method_6033(baseHealth);
    }

    private void applySansStats(class_1657 player, int level) {
        // Level-based stats are not applied
    }
    
    /**
     * Only Justice, Patience and Bravery add an attribute modifier, each with an id in the mod's
     * namespace. Bravery uses a different operation from the other two. Every other trait, and any
     * unknown string, changes nothing.
     */
    private void applySoulTraitEffects(class_1657 player, String soulTrait) {
        switch (soulTrait) {
            case "Justice":
                // Attack damage bonus
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655(SansTransformationTalisman.MOD_ID, "justice_attack"),
                        2.0, class_1322.class_1323.field_6328));
                break;
            case "Patience":
                // Armor bonus
                player.method_5996(class_5134.field_23724)
                    .method_26837(new class_1322(
                        class_2960.method_60655(SansTransformationTalisman.MOD_ID, "patience_armor"),
                        2.0, class_1322.class_1323.field_6328));
                break;
            case "Bravery":
                // Movement speed bonus
                player.method_5996(class_5134.field_23719)
                    .method_26837(new class_1322(
                        class_2960.method_60655(SansTransformationTalisman.MOD_ID, "bravery_speed"),
                        0.1, class_1322.class_1323.field_6330));
                break;
            case "Determination":
                // Stamina regeneration: no attribute modifier
                break;
            case "Kindness":
                // Food healing bonus: no attribute modifier
                break;
            case "Integrity":
                // Dodge bonus: no attribute modifier
                break;
            case "Perseverance":
                // Stamina efficiency: no attribute modifier
                break;
        }
    }
    
    /**
     * Any string outside the seven traits gets the generic text.
     */
    private String getSoulTraitDescription(String soulTrait) {
        return switch (soulTrait) {
            case "Determination" -> "Your stamina regenerates faster";
            case "Justice" -> "Your attacks deal bonus damage to enemies";
            case "Patience" -> "You take reduced damage from all sources";
            case "Bravery" -> "Your movement speed is increased";
            case "Kindness" -> "Food heals you more effectively";
            case "Integrity" -> "Your dodge chance is improved";
            case "Perseverance" -> "Your stamina drains slower during dodging";
            default -> "You have a mysterious soul trait";
        };
    }

    /**
     * Returns true for every stack.
     */
    @Override
    public boolean method_7886(class_1799 stack) {
        // Make the item glow to show it's special
        return true;
    }

    // Custom display name
    @Override
    public class_2561 method_7864(class_1799 stack) {
        return class_2561.method_43470("§9§lSans Transformation Talisman");
    }
    
    // Helper methods for checking Sans transformation status
    public static boolean isSansTransformed(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        return nbt.method_10577(SANS_TRANSFORMED_KEY).orElse(false);
    }
    
    public static int getSansLevel(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        return nbt.method_10550(SANS_LEVEL_KEY).orElse(1);
    }
    
    public static int getSansExp(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        return nbt.method_10550(SANS_EXP_KEY).orElse(0);
    }
    
    public static String getSoulTrait(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        // Players who were never transformed still get "Determination" back, so check
        // isSansTransformed first if that matters.
        return nbt.method_10558(SANS_SOUL_TRAIT_KEY).orElse("Determination");
    }
    
    public static int getResets(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        return nbt.method_10550(SANS_RESETS_KEY).orElse(0);
    }
    
    public static boolean isDodgeEnabled(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        // Unlike the flag above, a missing dodge key defaults to true.
        return nbt.method_10577(SANS_DODGE_ENABLED_KEY).orElse(true);
    }

    public static float getStamina(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        return nbt.method_10583(SANS_STAMINA_KEY).orElse(100.0f);
    }

    public static String getAUState(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        return nbt.method_10558(SANS_AU_STATE_KEY).orElse("Classic");
    }
}
