/*
 * Draws a stamina HUD for players in the Sans state, reading the same data keys the talisman item
 * writes. The callback registered at startup runs with a draw context; it snapshots the local
 * player's saved data into a fresh compound and returns early unless the transformed flag is true.
 * It then draws a 182-pixel bar whose fill is proportional to stamina out of 100 and colored by
 * threshold, with a stamina line above it and a level and AU-state line below it. Missing keys
 * fall back to 100 stamina, level 1 and "Classic".
 */
package vellevio;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_9779;

@Environment(EnvType.CLIENT)
public class SansTransformationTalismanClient implements ClientModInitializer {
    private static final class_2960 STAMINA_BAR_TEXTURE = class_2960.method_60655("sans-transformation-talisman", "textures/gui/stamina_bar.png");

    @Override
    public void onInitializeClient() {
        // Register the HUD renderer
        HudRenderCallback.EVENT.register(this::renderStaminaBar);
    }

    private void renderStaminaBar(class_332 context, class_9779 tickCounter) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;

        // Nothing is drawn without a local player, or when the client option flag checked here is
        // set.
        if (player == null || client.field_1690.field_1842) return;

        // Only show stamina bar if player is Sans transformed
        class_2487 nbt = player.method_5647(new class_2487());
        // A missing flag counts as false, so players who never used the talisman see no bar.
        if (!nbt.method_10577("SansTransformed").orElse(false)) return;

        float stamina = nbt.method_10583("SansStamina").orElse(100.0F);
        int level = nbt.method_10550("SansLevel").orElse(1);
        String auState = nbt.method_10558("SansAUState").orElse("Classic");

        // Calculate position (bottom center of screen)
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // 91 is half of the 182-pixel bar width, so the bar is centred. For example, a width of
        // 480 gives barX 149, and the bar ends at 331.
        int barX = screenWidth / 2 - 91; // Center the bar
        int barY = screenHeight - 64; // Above the hotbar

        // Draw stamina bar background
        context.method_25294(barX, barY, barX + 182, barY + 5, 0x88000000);

        // Draw stamina bar fill
        int fillWidth = (int)(182 * (stamina / 100.0f));
        int barColor = getStaminaColor(stamina);
        // The fill starts at the same left edge as the background. For example, stamina 50 gives
        // (int)(182 * 0.5) = 91 pixels.
        context.method_25294(barX, barY, barX + fillWidth, barY + 5, barColor);

        // Draw stamina text
        String staminaText = String.format("Stamina: %.1f/100.0", stamina);
        // The "§b" prefix is a text formatting code placed ahead of the string, and the text is
        // drawn 10 pixels above the bar.
        context.method_27535(client.field_1772, class_2561.method_43470("§b" + staminaText), barX, barY - 10, 0xFFFFFF);

        // Draw level and AU state
        String levelText = "§eLv." + level + " §d" + auState + " Sans";
        context.method_27535(client.field_1772, class_2561.method_43470(levelText), barX, barY + 8, 0xFFFFFF);
    }

    /**
     * Thresholds are checked from the highest down, so each value takes the first band it reaches.
     * For example, 65 fails the 80 check and passes 50, giving yellow. Colors carry a full alpha
     * byte, unlike the semi-transparent background.
     */
    private int getStaminaColor(float stamina) {
        if (stamina >= 80.0f) return 0xFF00FF00; // Green
        if (stamina >= 50.0f) return 0xFFFFFF00; // Yellow
        if (stamina >= 20.0f) return 0xFFFF8800; // Orange
        return 0xFFFF0000; // Red
    }
}
