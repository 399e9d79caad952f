/*
 * Registers five player commands (dodge, status, reset, truereset, timelinereset) by running code
 * at the end of the class_2170 constructor and adding literals to the dispatcher it exposes. Each
 * command first checks SansTransformationTalismanItem.isSansTransformed and returns 0 with a
 * message when it is false. Progress lives in "Sans*" keys of a class_2487 filled by method_5647,
 * edited, and handed back through method_5651, so every change is a read-modify-write of the whole
 * compound. The reset tiers form a ladder: reset needs level 20, truereset ten resets plus level
 * 20, and timelinereset five true resets plus level 20. The two higher tiers remove earlier
 * attribute modifiers by identifier before adding their own.
 */
package vellevio.mixin;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_7157;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vellevio.item.SansTransformationTalismanItem;

/**
 * Mixin applied to class_2170; it declares no fields, so every value it tracks is kept in the
 * player's compound or on the player's attributes.
 */
@Mixin(class_2170.class)
public class ServerCommandSourceMixin {
    
    @Inject(method = "<init>", at = @At("TAIL"))
    private void sans$registerCommands(class_2170.class_5364 environment, class_7157 commandRegistryAccess, CallbackInfo ci) {
        // The cast through Object is the usual Mixin way to reach the target instance, because the
        // mixin class is not a subtype of class_2170 at compile time.
        class_2170 manager = (class_2170)(Object)this;
        // All five register calls below use this one dispatcher, so each literal is added when the
        // constructor finishes and not later.
        CommandDispatcher<class_2168> dispatcher = manager.method_9235();
        
        // Dodge command - toggle dodge mechanics
        dispatcher.register(
            class_2170.method_9247("dodge")
                .executes(context -> {
                    class_1657 player = context.getSource().method_9207();
                    // A refusal returns 0 and leaves the compound untouched; the same guard opens
                    // all five commands.
                    if (!SansTransformationTalismanItem.isSansTransformed(player)) {
                        player.method_7353(class_2561.method_43470("§cYou must be Sans to use this command!"), false);
                        return 0;
                    }
                    
                    // The whole compound is read, one key is flipped, and the whole compound is
                    // passed back, not only the changed key.
                    class_2487 nbt = player.method_5647(new class_2487());
                    // A missing key counts as enabled, so the first use on a fresh player stores
                    // false and reports "disabled".
                    boolean currentState = nbt.method_10577("SansDodgeEnabled").orElse(true);
                    nbt.method_10556("SansDodgeEnabled", !currentState);
                    player.method_5651(nbt);
                    
                    // The message names the new state, the negation of the value just read.
                    player.method_7353(class_2561.method_43470("§b* Dodge mechanics " + (!currentState ? "enabled" : "disabled")), false);
                    return 1;
                })
        );
        
        // Status command
        dispatcher.register(
            class_2170.method_9247("status")
                .executes(context -> {
                    class_1657 player = context.getSource().method_9207();
                    if (!SansTransformationTalismanItem.isSansTransformed(player)) {
                        player.method_7353(class_2561.method_43470("§cYou must be Sans to use this command!"), false);
                        return 0;
                    }
                    
                    // status only reads and prints; nothing is written back.
                    showSansStatus(player);
                    return 1;
                })
        );
        
        // Reset command
        dispatcher.register(
            class_2170.method_9247("reset")
                .executes(context -> {
                    class_1657 player = context.getSource().method_9207();
                    if (!SansTransformationTalismanItem.isSansTransformed(player)) {
                        player.method_7353(class_2561.method_43470("§cYou must be Sans to use this command!"), false);
                        return 0;
                    }
                    
                    // Level comes from SansTransformationTalismanItem.getSansLevel here, while
                    // truereset and timelinereset read SansLevel straight from the compound with a
                    // default of 1.
                    int level = SansTransformationTalismanItem.getSansLevel(player);
                    // Level 19 or below is refused; 20 and above go on to performReset.
                    if (level < 20) {
                        player.method_7353(class_2561.method_43470("§cYou must reach level 20 before resetting!"), false);
                        return 0;
                    }
                    
                    performReset(player);
                    return 1;
                })
        );
        
        // True Reset command
        dispatcher.register(
            class_2170.method_9247("truereset")
                .executes(context -> {
                    class_1657 player = context.getSource().method_9207();
                    if (!SansTransformationTalismanItem.isSansTransformed(player)) {
                        player.method_7353(class_2561.method_43470("§cYou must be Sans to use this command!"), false);
                        return 0;
                    }
                    
                    class_2487 nbt = player.method_5647(new class_2487());
                    // Missing keys default to level 1 and zero resets, so a player with no stored
                    // data fails the resets check first.
                    int level = nbt.method_10550("SansLevel").orElse(1);
                    int resets = nbt.method_10550("SansResets").orElse(0);
                    
                    // Resets are checked before level: with 9 resets and level 25 the player sees
                    // the resets message, with 10 resets and level 5 the level message.
                    if (resets < 10) {
                        player.method_7353(class_2561.method_43470("§cYou need 10 resets before unlocking True Reset!"), false);
                        return 0;
                    }
                    
                    if (level < 20) {
                        player.method_7353(class_2561.method_43470("§cYou must reach level 20 before using True Reset!"), false);
                        return 0;
                    }
                    
                    performTrueReset(player);
                    return 1;
                })
        );

        // Timeline Reset command
        dispatcher.register(
            class_2170.method_9247("timelinereset")
                .executes(context -> {
                    class_1657 player = context.getSource().method_9207();
                    if (!SansTransformationTalismanItem.isSansTransformed(player)) {
                        player.method_7353(class_2561.method_43470("§cYou must be Sans to use this command!"), false);
                        return 0;
                    }
                    
                    class_2487 nbt = player.method_5647(new class_2487());
                    int level = nbt.method_10550("SansLevel").orElse(1);
                    int trueResets = nbt.method_10550("SansTrueResets").orElse(0);
                    
                    // Only SansTrueResets and level gate this tier. Since nothing here lowers
                    // SansTrueResets or level, once five true resets are stored and level is at
                    // least 20, the command can be repeated.
                    if (trueResets < 5) {
                        player.method_7353(class_2561.method_43470("§cYou need 5 True Resets before unlocking Timeline Reset!"), false);
                        return 0;
                    }
                    
                    if (level < 20) {
                        player.method_7353(class_2561.method_43470("§cYou must reach level 20 before using Timeline Reset!"), false);
                        return 0;
                    }
                    
                    performTimelineReset(player);
                    return 1;
                })
        );
    }
    
    /**
     * Reads every key with the same defaults the reset paths assume and prints one block of lines
     * to the player.
     */
    private void showSansStatus(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        
        int level = nbt.method_10550("SansLevel").orElse(1);
        int exp = nbt.method_10550("SansExp").orElse(0);
        String soulTrait = nbt.method_10558("SansSoulTrait").orElse("Determination");
        String auState = nbt.method_10558("SansAUState").orElse("Classic");
        int resets = nbt.method_10550("SansResets").orElse(0);
        int trueResets = nbt.method_10550("SansTrueResets").orElse(0);
        int timelineResets = nbt.method_10550("SansTimelineResets").orElse(0);
        // Stamina is read as a float defaulting to 100.0 and printed against a fixed 100.0 cap in
        // the stamina line.
        float stamina = nbt.method_10583("SansStamina").orElse(100.0f);
        boolean dodgeEnabled = nbt.method_10577("SansDodgeEnabled").orElse(true);
        
        // Cosmic resources
        int conduitSouls = nbt.method_10550("SansConduitSouls").orElse(0);
        int nexusCode = nbt.method_10550("SansNexusCode").orElse(0);
        int cosmicEssence = nbt.method_10550("SansCosmicEssence").orElse(0);
        
        // Display status
        player.method_7353(class_2561.method_43470("§9§l=== Sans Status ==="), false);
        // The EXP target is printed as level times 100, so level 3 shows "/300"; nothing here
        // compares exp with it.
        player.method_7353(class_2561.method_43470("§bLevel: " + level + " (EXP: " + exp + "/" + (level * 100) + ")"), false);
        // The method_6032 value is formatted to one decimal, so 20 prints as "20.0 HP".
        player.method_7353(class_2561.method_43470("§eHealth: " + String.format("%.1f", player.method_6032()) + " HP"), false);
        player.method_7353(class_2561.method_43470("§aSoul Trait: " + soulTrait), false);
        player.method_7353(class_2561.method_43470("§dAU State: " + auState), false);
        player.method_7353(class_2561.method_43470("§6Resets: " + resets), false);
        // True and timeline counts print only once positive, while the plain reset count always
        // prints, even at 0.
        if (trueResets > 0) {
            player.method_7353(class_2561.method_43470("§cTrue Resets: " + trueResets), false);
        }
        if (timelineResets > 0) {
            player.method_7353(class_2561.method_43470("§5Timeline Resets: " + timelineResets), false);
        }
        player.method_7353(class_2561.method_43470("§3Stamina: " + String.format("%.1f", stamina) + "/100.0"), false);
        player.method_7353(class_2561.method_43470("§7Dodge: " + (dodgeEnabled ? "Enabled" : "Disabled")), false);
        
        // Show cosmic resources if any
        if (conduitSouls > 0 || nexusCode > 0 || cosmicEssence > 0) {
            player.method_7353(class_2561.method_43470("§5§l=== Cosmic Resources ==="), false);
            player.method_7353(class_2561.method_43470("§dConduit Souls: " + conduitSouls), false);
            player.method_7353(class_2561.method_43470("§aNexus Code: " + nexusCode), false);
            player.method_7353(class_2561.method_43470("§6Cosmic Essence: " + cosmicEssence), false);
        }
    }
    
    /**
     * Backs the reset command: it bumps SansResets, restores level 1, exp 0 and stamina 100, and
     * rolls a tier-1 variant on the fifth reset. It then writes the compound back and rewrites
     * base attributes through resetToBaseStats.
     */
    private void performReset(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        int currentResets = nbt.method_10550("SansResets").orElse(0);
        
        // Reset level and experience
        nbt.method_10569("SansLevel", 1);
        nbt.method_10569("SansExp", 0);
        // The new count is currentResets + 1; every later use in this method adds the same 1
        // rather than rereading the compound.
        nbt.method_10569("SansResets", currentResets + 1);
        nbt.method_10548("SansStamina", 100.0f);
        
        // Check for 5 resets achievement
        if (currentResets + 1 == 5) {
            String[] auStates = {"Bloodline Sans", "Shatter Sans", "Voidstep Sans", "Soulburn Sans", "Chrono Sans"};
            // The array length is the bound passed to method_43048, and its result indexes
            // auStates. The chosen string also selects the description and the bonus, so the three
            // lists must spell each name identically.
            String newAU = auStates[player.method_59922().method_43048(auStates.length)];
            nbt.method_10582("SansAUState", newAU);
            
            player.method_7353(class_2561.method_43470("§5§l* You have evolved into " + newAU + "!"), false);
            player.method_7353(class_2561.method_43470("§d* " + getAUDescription(newAU)), false);
            
            // Apply AU-specific bonuses
            applyAUBonuses(player, newAU);
            
            // A sound plays at the player's position only on this evolving reset; truereset uses
            // the same sound at pitch 0.3 instead of 0.5.
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_15195, class_3419.field_15248, 1.0f, 0.5f);
        }
        
        // Written after SansAUState is set so the roll is stored in the same write;
        // resetToBaseStats works on attributes, not the compound, so it follows.
        player.method_5651(nbt);
        
        // Reset stats to base values
        resetToBaseStats(player, currentResets + 1);
        
        // These three lines are sent on every successful reset, after any evolution lines.
        player.method_7353(class_2561.method_43470("§c* Reset complete. You are stronger now..."), false);
        player.method_7353(class_2561.method_43470("§4* Good. Let the resets continue."), false);
        player.method_7353(class_2561.method_43470("§6* Reset count: " + (currentResets + 1)), false);
    }

    /**
     * Maps a tier-1 name to its flavour line; the labels must match the strings in performReset
     * exactly, or the default line is shown.
     */
    private String getAUDescription(String auState) {
        switch (auState) {
            case "Bloodline Sans": return "Your attacks drain enemy health to heal you";
            case "Shatter Sans": return "Your bones can pierce through armor";
            case "Voidstep Sans": return "You can phase through attacks more easily";
            case "Soulburn Sans": return "Your attacks burn enemy souls, dealing true damage";
            case "Chrono Sans": return "Time flows differently around you";
            default: return "You feel the power of an AU flowing through you";
        }
    }

    /**
     * Adds one modifier per variant under a fixed identifier, so removeAllAUBonuses can later find
     * it by that id. Chrono Sans and any name without a case add nothing. Voidstep uses operation
     * field_6330 with 0.2; the others use field_6328 with whole amounts.
     */
    private void applyAUBonuses(class_1657 player, String auState) {
        switch (auState) {
            case "Bloodline Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "bloodline_health"), 
                        3.0, class_1322.class_1323.field_6328));
                break;
            case "Shatter Sans":
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "shatter_attack"), 
                        4.0, class_1322.class_1323.field_6328));
                break;
            case "Voidstep Sans":
                player.method_5996(class_5134.field_23719)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "voidstep_speed"), 
                        0.2, class_1322.class_1323.field_6330));
                break;
            case "Soulburn Sans":
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "soulburn_attack"), 
                        3.0, class_1322.class_1323.field_6328));
                break;
            case "Chrono Sans":
                // Chrono Sans provides no attribute bonuses
                break;
        }
    }
    
    /**
     * Sets the field_23716 base to 1.0 and calls method_6033(1.0f), removes the sans_attack and
     * sans_armor modifiers by id, then sets the field_23726 base from the reset count.
     */
    private void resetToBaseStats(class_1657 player, int resetCount) {
        // Reset to base values
        player.method_5996(class_5134.field_23716).method_6192(1.0);
        player.method_6033(1.0f);
        player.method_5996(class_5134.field_23721).method_6200(class_2960.method_60655("sans-transformation-talisman", "sans_attack"));
        player.method_5996(class_5134.field_23724).method_6200(class_2960.method_60655("sans-transformation-talisman", "sans_armor"));
        
        // Apply reset scaling (each reset makes you slightly stronger in other ways)
        double expMultiplier = 1.0 + (resetCount * 0.1);
        // The base is set, not added to, so it depends only on the total count: the first reset
        // gives 1.1, the fifth 1.5 and the tenth 2.0.
        player.method_5996(class_5134.field_23726).method_6192(expMultiplier);
    }

    /**
     * Backs the truereset command: it bumps SansTrueResets and clears level, exp and SansResets.
     * It then removes tier-1 and tier-2 modifiers, rolls a tier-2 variant and applies it before
     * writing the compound back.
     */
    private void performTrueReset(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        int currentTrueResets = nbt.method_10550("SansTrueResets").orElse(0);
        
        // Reset level, experience, and regular resets
        nbt.method_10569("SansLevel", 1);
        nbt.method_10569("SansExp", 0);
        // Clearing SansResets means ten more resets are needed before the next truereset, and the
        // fifth of those rolls a tier-1 variant again.
        nbt.method_10569("SansResets", 0);
        nbt.method_10569("SansTrueResets", currentTrueResets + 1);
        nbt.method_10548("SansStamina", 100.0f);
        
        // Clear any tier 1 and earlier tier 2 AU bonuses
        removeAllAUBonuses(player);
        // Both removals run before the new tier-2 bonus is added, so a repeated truereset does not
        // keep the previous pick's modifiers beside the new one. Cosmic and tier-3 modifiers are
        // not touched here.
        removeAllTrueAUBonuses(player);
        
        // Unlock Tier 2 AU
        String[] trueAUStates = {"Overcode Sans", "Oblivion Sans", "Genesis Sans", "Deathcore Sans", "Mythos Sans"};
        // Same roll pattern as in performReset, bounded by the five tier-2 names.
        String newAU = trueAUStates[player.method_59922().method_43048(trueAUStates.length)];
        nbt.method_10582("SansAUState", newAU);
        
        // Apply True AU bonuses immediately
        applyTrueAUBonuses(player, newAU);
        
        // One write stores the new counters, stamina and SansAUState together; the attribute
        // changes around it do not go through the compound.
        player.method_5651(nbt);
        
        // Reset stats to base values
        player.method_5996(class_5134.field_23716).method_6192(1.0);
        // Only the field_23716 base and method_6033 steps of resetToBaseStats are repeated here.
        // The field_23726 base and the sans_attack and sans_armor modifiers keep whatever they
        // had.
        player.method_6033(1.0f);
        
        // Show completion messages
        player.method_7353(class_2561.method_43470("§5§l* TRUE RESET COMPLETE *"), false);
        player.method_7353(class_2561.method_43470("§d* You have become " + newAU + "!"), false);
        player.method_7353(class_2561.method_43470("§6* " + getTrueAUDescription(newAU)), false);
        player.method_7353(class_2561.method_43470("§4* Reality bends to your will..."), false);
        player.method_7353(class_2561.method_43470("§c* Leveling will now be slower, but your power is immense."), false);
        
        // Played after all messages, once per successful truereset.
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_15195, class_3419.field_15248, 1.0f, 0.3f);
    }

    /**
     * Descriptions for the tier-2 names; the same exact-match rule applies, with the default line
     * for anything else.
     */
    private String getTrueAUDescription(String auState) {
        switch (auState) {
            case "Overcode Sans": return "You can manipulate the very code of reality";
            case "Oblivion Sans": return "Your presence erases concepts from existence";
            case "Genesis Sans": return "You can create and destroy on a universal scale";
            case "Deathcore Sans": return "Death itself fears your power";
            case "Mythos Sans": return "You embody legends that never were";
            default: return "You have transcended beyond mortal comprehension";
        }
    }

    /**
     * Each tier-1 id is removed from field_23716, field_23721 and field_23719 alike, although
     * applyAUBonuses puts it on only one of them. The list must name every id that applyAUBonuses
     * adds.
     */
    private void removeAllAUBonuses(class_1657 player) {
        // Remove all Tier 1 AU bonuses
        String[] auModifiers = {"bloodline_health", "shatter_attack", "voidstep_speed", "soulburn_attack"};
        
        for (String modifier : auModifiers) {
            player.method_5996(class_5134.field_23716).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
            player.method_5996(class_5134.field_23721).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
            player.method_5996(class_5134.field_23719).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
        }
    }

    /**
     * Adds one to three tier-2 modifiers under fixed ids. Mythos also adds a field_6330 modifier
     * of 0.3; the other modifiers use field_6328. Any name without a case adds nothing, and every
     * id here must appear in removeAllTrueAUBonuses.
     */
    private void applyTrueAUBonuses(class_1657 player, String auState) {
        switch (auState) {
            case "Overcode Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "overcode_health"), 
                        10.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "overcode_attack"), 
                        8.0, class_1322.class_1323.field_6328));
                break;
            case "Oblivion Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "oblivion_health"), 
                        8.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "oblivion_attack"), 
                        12.0, class_1322.class_1323.field_6328));
                break;
            case "Genesis Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "genesis_health"), 
                        15.0, class_1322.class_1323.field_6328));
                break;
            case "Deathcore Sans":
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "deathcore_attack"), 
                        15.0, class_1322.class_1323.field_6328));
                break;
            case "Mythos Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "mythos_health"), 
                        12.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "mythos_attack"), 
                        10.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23719)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "mythos_speed"), 
                        0.3, class_1322.class_1323.field_6330));
                break;
        }
    }

    /**
     * Backs the timelinereset command: it adds one to each of the three resources and to
     * SansTimelineResets, rebuilds the cosmic modifiers from the new totals, and rolls a tier-3
     * variant once all three reach 3. It leaves level, exp and the other reset counters as they
     * are.
     */
    private void performTimelineReset(class_1657 player) {
        class_2487 nbt = player.method_5647(new class_2487());
        int currentTimelineResets = nbt.method_10550("SansTimelineResets").orElse(0);
        
        // Grant cosmic resources
        int conduitSouls = nbt.method_10550("SansConduitSouls").orElse(0) + 1;
        int nexusCode = nbt.method_10550("SansNexusCode").orElse(0) + 1;
        int cosmicEssence = nbt.method_10550("SansCosmicEssence").orElse(0) + 1;
        
        // The counters are stored in the compound here, but nothing is written back until the end
        // of the method.
        nbt.method_10569("SansConduitSouls", conduitSouls);
        nbt.method_10569("SansNexusCode", nexusCode);
        nbt.method_10569("SansCosmicEssence", cosmicEssence);
        nbt.method_10569("SansTimelineResets", currentTimelineResets + 1);
        
        // Show completion messages
        player.method_7353(class_2561.method_43470("§5§l* TIMELINE RESET COMPLETE *"), false);
        player.method_7353(class_2561.method_43470("§d* Conduit Souls: " + conduitSouls), false);
        player.method_7353(class_2561.method_43470("§a* Nexus Code: " + nexusCode), false);
        player.method_7353(class_2561.method_43470("§6* Cosmic Essence: " + cosmicEssence), false);
        
        // Apply cosmic resource bonuses
        applyCosmicResourceBonuses(player, conduitSouls, nexusCode, cosmicEssence);
        
        // Final evolution once every resource has reached 3
        if (conduitSouls >= 3 && nexusCode >= 3 && cosmicEssence >= 3) {
            // Remove all Tier 2 AU bonuses, and the Tier 3 ones of an earlier evolution
            removeAllTrueAUBonuses(player);
            // The threshold check stays true on every later call, so each further timelinereset
            // rerolls the tier-3 pick. Tier-1 modifiers are not removed on this path.
            removeAllConceptualAUBonuses(player);
            
            // Unlock Tier 3 Conceptual AU
            String[] conceptualAUs = {"Paradox Sans", "Nexusflare Sans", "Eclipse Sans", "Apotheosis Sans"};
            // Same roll pattern, bounded by the four tier-3 names.
            String finalAU = conceptualAUs[player.method_59922().method_43048(conceptualAUs.length)];
            nbt.method_10582("SansAUState", finalAU);
            
            // Apply Tier 3 AU bonuses immediately
            applyConceptualAUBonuses(player, finalAU);
            
            player.method_7353(class_2561.method_43470("§6§l* CONCEPTUAL EVOLUTION COMPLETE *"), false);
            player.method_7353(class_2561.method_43470("§f* You have transcended into " + finalAU + "!"), false);
            player.method_7353(class_2561.method_43470("§5* " + getConceptualAUDescription(finalAU)), false);
            player.method_7353(class_2561.method_43470("§4* You are no longer bound by the laws of existence..."), false);
            
            // On an evolving call two sounds play: this one and the one that always follows the
            // write.
            player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
                class_3417.field_14931, class_3419.field_15248, 1.0f, 0.5f);
        }
        
        // Written after the optional tier-3 roll, so SansAUState and the new counts land in one
        // write.
        player.method_5651(nbt);
        
        player.method_37908().method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(),
            class_3417.field_14981, class_3419.field_15248, 1.0f, 0.8f);
    }

    /**
     * Removes the three cosmic_* ids before adding fresh ones, so repeated calls replace the
     * cosmic modifiers instead of stacking them.
     */
    private void applyCosmicResourceBonuses(class_1657 player, int conduitSouls, int nexusCode, int cosmicEssence) {
        // Remove old cosmic bonuses
        player.method_5996(class_5134.field_23716).method_6200(class_2960.method_60655("sans-transformation-talisman", "cosmic_health"));
        player.method_5996(class_5134.field_23721).method_6200(class_2960.method_60655("sans-transformation-talisman", "cosmic_attack"));
        player.method_5996(class_5134.field_23724).method_6200(class_2960.method_60655("sans-transformation-talisman", "cosmic_armor"));
        
        // Apply new cosmic bonuses based on resource levels
        double healthBonus = (conduitSouls * 2.0) + (nexusCode * 1.5) + (cosmicEssence * 2.5);
        // With 1/1/1 the bonuses are health 6.0, attack 4.5 and armor 3.5; with 3/3/3 they are
        // 18.0, 13.5 and 10.5.
        double attackBonus = (conduitSouls * 1.5) + (nexusCode * 2.0) + (cosmicEssence * 1.0);
        double armorBonus = (conduitSouls * 1.0) + (nexusCode * 1.0) + (cosmicEssence * 1.5);
        
        player.method_5996(class_5134.field_23716).method_26837(new class_1322(
            class_2960.method_60655("sans-transformation-talisman", "cosmic_health"), 
            healthBonus, class_1322.class_1323.field_6328));
        
        player.method_5996(class_5134.field_23721).method_26837(new class_1322(
            class_2960.method_60655("sans-transformation-talisman", "cosmic_attack"), 
            attackBonus, class_1322.class_1323.field_6328));
        
        player.method_5996(class_5134.field_23724).method_26837(new class_1322(
            class_2960.method_60655("sans-transformation-talisman", "cosmic_armor"), 
            armorBonus, class_1322.class_1323.field_6328));
    }

    /**
     * Descriptions for the tier-3 names, with the default line for any other string.
     */
    private String getConceptualAUDescription(String auState) {
        switch (auState) {
            case "Paradox Sans": return "You exist in all states simultaneously";
            case "Nexusflare Sans": return "You are the burning center of all realities";
            case "Eclipse Sans": return "You cast shadows across infinite dimensions";
            case "Apotheosis Sans": return "You have achieved perfect conceptual existence";
            default: return "You embody a concept beyond mortal understanding";
        }
    }

    /**
     * Lists every id that applyTrueAUBonuses adds and removes each one from all three attributes.
     * Both truereset and the tier-3 evolution call it.
     */
    private void removeAllTrueAUBonuses(class_1657 player) {
        String[] trueAuModifiers = {"overcode_health", "overcode_attack", "oblivion_health", "oblivion_attack", 
                                "genesis_health", "deathcore_attack", "mythos_health", "mythos_attack", "mythos_speed"};
        
        for (String modifier : trueAuModifiers) {
            player.method_5996(class_5134.field_23716).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
            player.method_5996(class_5134.field_23721).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
            player.method_5996(class_5134.field_23719).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
        }
    }
    
    /**
     * Runs before each tier-3 roll, so only the newest conceptual pick's modifiers remain.
     */
    private void removeAllConceptualAUBonuses(class_1657 player) {
        String[] conceptualAuModifiers = {"paradox_health", "paradox_attack", "nexusflare_health", "nexusflare_attack",
                                "eclipse_health", "eclipse_attack", "apotheosis_health", "apotheosis_attack", "apotheosis_speed"};

        for (String modifier : conceptualAuModifiers) {
            // This list must contain every id added in applyConceptualAUBonuses.
            player.method_5996(class_5134.field_23716).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
            player.method_5996(class_5134.field_23721).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
            player.method_5996(class_5134.field_23719).method_6200(class_2960.method_60655("sans-transformation-talisman", modifier));
        }
    }

    // Apply Conceptual AU bonuses
    private void applyConceptualAUBonuses(class_1657 player, String auState) {
        // Adds two or three tier-3 modifiers under fixed ids; Apotheosis also adds a field_6330
        // modifier of 0.5, and unknown names add nothing. Neither removeAllAUBonuses nor
        // removeAllTrueAUBonuses lists these ids, so a later truereset leaves them in place.
        switch (auState) {
            case "Paradox Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "paradox_health"), 
                        25.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "paradox_attack"), 
                        20.0, class_1322.class_1323.field_6328));
                break;
            case "Nexusflare Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "nexusflare_health"), 
                        30.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "nexusflare_attack"), 
                        25.0, class_1322.class_1323.field_6328));
                break;
            case "Eclipse Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "eclipse_health"), 
                        20.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "eclipse_attack"), 
                        30.0, class_1322.class_1323.field_6328));
                break;
            case "Apotheosis Sans":
                player.method_5996(class_5134.field_23716)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "apotheosis_health"), 
                        35.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23721)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "apotheosis_attack"), 
                        35.0, class_1322.class_1323.field_6328));
                player.method_5996(class_5134.field_23719)
                    .method_26837(new class_1322(
                        class_2960.method_60655("sans-transformation-talisman", "apotheosis_speed"), 
                        0.5, class_1322.class_1323.field_6330));
                break;
        }
    }
}
