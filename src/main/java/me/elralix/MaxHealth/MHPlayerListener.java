/*
 * Creates a player's database section the first time they join, holding the level and health
 * values that the damage and regeneration handlers later read.
 */
package me.elralix.MaxHealth;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerListener;

public class MHPlayerListener extends PlayerListener {

	public static MaxHealth plugin;
	
	public MHPlayerListener(MaxHealth instance) {
		plugin = instance;
	}
	
	public void onPlayerJoin(PlayerJoinEvent join) {
		FileConfiguration database = plugin.getYamlDatabase();
		int level = join.getPlayer().getLevel();
		String name = join.getPlayer().getName();
		// An existing section is left as it is, so stored health carries over between sessions.
		if (!(database.contains(name))) {
			plugin.logger.info("[" + plugin.getDescription().getName() + "] "+ "Making database section for player " + name);
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("Level", level);
			// Health, default maximum and current maximum all start at twice the configured
			// Default Health, so 10 gives 20.
			values.put("Health", plugin.getConfig().getInt("Default Health")*2);
			values.put("DefMaxHealth", plugin.getConfig().getInt("Default Health")*2);
			values.put("MaxHealth", plugin.getConfig().getInt("Default Health")*2);
			database.createSection(name, values);
			plugin.saveDatabase();
		}
	}
}
