/*
 * Checks the stamina HUD that the client entrypoint registers. The player is set on the shared
 * game client, each registered HUD listener is called with a recording draw context, and the
 * recorded fill and text calls are compared. The client is one shared instance, so its field_1842
 * flag, which hides the bar when true, is set back to false after every test.
 */
package vellevio;

import static org.junit.jupiter.api.Assertions.*;
import static vellevio.Sans.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_9779;

class HudTest {
    private final class_310 client = class_310.method_1551();

    /** Renders the HUD through the callback that the client entrypoint registered, with this player seen by the client. */
    private List<String> render(class_1657 player) {
        talisman();
        // A null player leaves the client with no player; any other player is wrapped in a
        // client-side view over a client world.
        client.field_1724 = player == null ? null : new class_746(new class_1937(true), player);
        class_332 context = new class_332();
        HudRenderCallback.EVENT.listeners().forEach(listener -> listener.onHudRender(context, new class_9779()));
        return context.drawn;
    }

    @AfterEach
    void showTheHudAgain() {
        client.field_1690.field_1842 = false;
    }

    @Test
    void clientEntrypointRegistersTheStaminaBar() {
        talisman();
        assertEquals(1, HudRenderCallback.EVENT.listeners().size());
    }

    @Test
    void theBarShowsStaminaLevelAndAu() {
        class_1657 player = transformed(DETERMINATION, 0f);
        edit(player, nbt -> {
            nbt.method_10548("SansStamina", 75f);
            nbt.method_10569("SansLevel", 4);
            nbt.method_10582("SansAUState", "Chrono");
        });
        // The track runs 182 pixels, from x 149 to 331. Stamina of 75 of 100 fills 182 × 0.75 =
        // 136.5, cut to 136, so the fill ends at 285 and is yellow. The stored AU "Chrono" is
        // shown with " Sans" added.
        assertEquals(List.of(
                "fill 149,206 to 331,211 colour #88000000",
                "fill 149,206 to 285,211 colour #FFFFFF00",
                "text \"§bStamina: 75.0/100.0\" at 149,196 colour #FFFFFF",
                "text \"§eLv.4 §dChrono Sans\" at 149,214 colour #FFFFFF"), render(player));
    }

    @Test
    void colourThresholdsAreInclusive() {
        // At exactly 80, 50 and 20 the fill is green, yellow and orange, and at 19.9 it is red.
        // Widths are truncated: 20 gives 36.4 and 19.9 gives 36.2, so both end at 185.
        float[] stamina = {80f, 50f, 20f, 19.9f};
        String[] fills = {"to 294,211 colour #FF00FF00", "to 240,211 colour #FFFFFF00", "to 185,211 colour #FFFF8800", "to 185,211 colour #FFFF0000"};
        for (int i = 0; i < stamina.length; i++) {
            class_1657 player = transformed(DETERMINATION, 0f);
            float value = stamina[i];
            edit(player, nbt -> nbt.method_10548("SansStamina", value));
            assertEquals("fill 149,206 " + fills[i], render(player).get(1));
        }
    }

    @Test
    void nothingIsDrawnWhenNotSansHiddenOrWithoutPlayer() {
        // In all three cases nothing is drawn at all, not even the background track.
        assertEquals(List.of(), render(null));
        assertEquals(List.of(), render(player(0, 0f)));
        client.field_1690.field_1842 = true;
        assertEquals(List.of(), render(transformed(DETERMINATION, 0f)));
    }
}
