package vellevio;

import java.util.function.Function;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import vellevio.item.SansTransformationTalismanItem;

/**
 * Fabric entry point; runs once at startup, before any world is loaded.
 */
public class SansTransformationTalisman implements ModInitializer {
	public static final String MOD_ID = "sans-transformation-talisman";

	// This logger is used to write text to the console and the log file.
	// It is considered best practice to use your mod id as the logger's name.
	// That way, it's clear which mod wrote info, warnings, and errors.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	// The item instance
	public static class_1792 SansTransformationTalisman_ITEM;

	/**
	 * The item must be assigned before the creative-tab listener fires, because that lambda reads
	 * the static field only when the tab is built.
	 */
	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Sans Transformation Talisman Mod!");

		// This creates the item registry key
		class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, "vellevio"));

		// This creates a new Item with our ItemKey and registers it for us.
		SansTransformationTalisman_ITEM = registerItem(itemKey,
				settings -> new SansTransformationTalismanItem(settings.method_7889(1)),
				new class_1792.class_1793().method_63686(itemKey).method_7889(1)
		);

		// Add the item to the item group so you can get it in creative mode
		ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> entries.method_45421(SansTransformationTalisman_ITEM));

		LOGGER.info("Sans Transformation Talisman Mod initialized successfully!");
	}

	/**
	 * The key is set on the settings again before the factory runs, so the item carries its key
	 * even if the caller's settings lack it; the registered instance is returned typed as T.
	 */
	private static <T extends class_1792> T registerItem(class_5321<class_1792> key, Function<class_1792.class_1793, T> itemFactory, class_1792.class_1793 settings) {
		var itemSettings = settings.method_63686(key);
		var item = itemFactory.apply(itemSettings);
		return class_2378.method_39197(class_7923.field_41178, key, item);
	}
}
