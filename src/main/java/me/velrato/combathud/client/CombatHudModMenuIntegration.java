/*
 * Builds the Cloth Config settings screen that ModMenu opens for this mod. Each entry starts from
 * the current CombatHudConfig value and, through its save consumer, writes the edited value back
 * into that static field; the saving runnable then calls CombatHudConfig.save to write them to
 * disk. Entries fall into an Others category for the tags and a Self HUD category for the personal
 * panels. Element positions are not edited here.
 */
package me.velrato.combathud.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

@Environment(EnvType.CLIENT)
public class CombatHudModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory runs each time the screen is opened, so every entry's starting value is read
        // fresh from CombatHudConfig at that moment.
        return parent -> {
            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(class_2561.method_43470("CombatHUD Config"))
                    .setSavingRunnable(CombatHudConfig::save);

            ConfigEntryBuilder eb = builder.entryBuilder();

            // --- Others category ---
            ConfigCategory others = builder.getOrCreateCategory(class_2561.method_43470("Others"));
            // Each default passed to setDefaultValue matches the initializer in CombatHudConfig
            // and its Data class.
            others.addEntry(eb.startBooleanToggle(class_2561.method_43470("Enable Others' Tags"), CombatHudConfig.othersEnabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.othersEnabled = v)
                    .build());
            others.addEntry(eb.startBooleanToggle(class_2561.method_43470("Show Their Health"), CombatHudConfig.showOthersHealth)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.showOthersHealth = v)
                    .build());
            others.addEntry(eb.startBooleanToggle(class_2561.method_43470("Show Their Armor"), CombatHudConfig.showOthersArmor)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.showOthersArmor = v)
                    .build());
            others.addEntry(eb.startBooleanToggle(class_2561.method_43470("Show Distance"), CombatHudConfig.showOthersDistance)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.showOthersDistance = v)
                    .build());
            others.addEntry(eb.startBooleanToggle(class_2561.method_43470("Track Hostile Mobs"), CombatHudConfig.trackHostileMobs)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.trackHostileMobs = v)
                    .build());
            // The 8..128 range applies only to edits made here; load does not clamp a value
            // written into the JSON by hand.
            others.addEntry(eb.startIntSlider(class_2561.method_43470("Max Render Distance"), CombatHudConfig.maxDistance, 8, 128)
                    .setDefaultValue(32)
                    .setSaveConsumer(v -> CombatHudConfig.maxDistance = v)
                    .build());
            // The range 0.005..0.1 becomes a tag scale of 0.2..4.0 once renderOthersTags
            // multiplies it by 40; the default 0.025 gives 1.0.
            others.addEntry(eb.startFloatField(class_2561.method_43470("Others' Text Scale"), CombatHudConfig.othersTextScale)
                    .setMin(0.005f).setMax(0.1f)
                    .setDefaultValue(0.025f)
                    .setSaveConsumer(v -> CombatHudConfig.othersTextScale = v)
                    .build());

            // --- Self HUD category ---
            ConfigCategory self = builder.getOrCreateCategory(class_2561.method_43470("Self HUD"));
            self.addEntry(eb.startBooleanToggle(class_2561.method_43470("Enable Self HUD"), CombatHudConfig.selfHudEnabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.selfHudEnabled = v)
                    .build());
            // The consumer reads CombatHudConfig.coordsElement when the screen is saved, so the
            // flag lands on whichever object the field holds at that time.
            self.addEntry(eb.startBooleanToggle(class_2561.method_43470("Show Coords"), CombatHudConfig.coordsElement.enabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.coordsElement.enabled = v)
                    .build());
            self.addEntry(eb.startBooleanToggle(class_2561.method_43470("Show My Armor"), CombatHudConfig.armorElement.enabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.armorElement.enabled = v)
                    .build());
            // This flag switches drawArmorElement between one group position with fixed 23-pixel
            // steps and the four per-slot positions in armorPieceElements.
            self.addEntry(eb.startBooleanToggle(class_2561.method_43470("Move Armor Pieces Individually"), CombatHudConfig.armorMoveIndividually)
                    .setDefaultValue(false)
                    .setTooltip(class_2561.method_43470("Off: drag all 4 armor slots together as one group.  On: drag each slot (head/chest/legs/feet) to its own position."))
                    .setSaveConsumer(v -> CombatHudConfig.armorMoveIndividually = v)
                    .build());
            self.addEntry(eb.startBooleanToggle(class_2561.method_43470("Show FPS"), CombatHudConfig.fpsElement.enabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.fpsElement.enabled = v)
                    .build());
            self.addEntry(eb.startBooleanToggle(class_2561.method_43470("Show Ping"), CombatHudConfig.pingElement.enabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(v -> CombatHudConfig.pingElement.enabled = v)
                    .build());

            return builder.build();
        };
    }
}
