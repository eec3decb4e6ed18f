/*
 * Keeps a per-player health value and maximum in the plugin's YAML database and maps them onto the
 * vanilla 20-point health bar. Damage and regeneration events for survival players are cancelled.
 * The stored health is then changed by the event amount and saved, and the player's visible health
 * is set to the stored ratio scaled to 20. Both handlers rely on the per-player section that
 * MHPlayerListener creates when a player joins.
 */
package me.elralix.MaxHealth;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityListener;
import org.bukkit.event.entity.EntityRegainHealthEvent;

public class MHEntityListener extends EntityListener  {
	
	public static MaxHealth plugin;
	
	public MHEntityListener(MaxHealth instance) {
		plugin = instance;
	}
	
	public void onEntityDamage(EntityDamageEvent damage) {
		if ((damage.getEntity() instanceof Player)&&(!damage.isCancelled())) {
			Player damaged = (Player) damage.getEntity();
			// Cancelling stops the vanilla damage; the scaled loss is applied further down through
			// damage() instead.
			damage.setCancelled(true);
			if (damaged.getGameMode().equals(GameMode.SURVIVAL)) {
				String name = damaged.getName();
				if (plugin.getConfig().getStringList("Enable Multiplier").contains(damaged.getWorld().getName())) {
					if (damaged.getLevel() != plugin.getYamlDatabase().getInt(name + ".Level") ) {}
					plugin.getYamlDatabase().set(name + ".Level", damaged.getLevel());
					// In worlds listed under Enable Multiplier, the maximum grows with experience
					// level: a DefMaxHealth of 20, level 5 and multiplier 2 give 30.
					plugin.getYamlDatabase().set(name + ".MaxHealth", plugin.getYamlDatabase().getInt(name + ".DefMaxHealth") + damaged.getLevel()*plugin.getConfig().getDouble("Level Multiplier"));
				}
				plugin.getYamlDatabase().set(damaged.getName() + ".Health", plugin.getYamlDatabase().getInt(name + ".Health") - damage.getDamage());
				plugin.saveDatabase();
				double fakeHealth = plugin.getYamlDatabase().getInt(name + ".Health");
				double maxHealth = plugin.getYamlDatabase().getInt(name + ".MaxHealth");
				// Maps the stored ratio onto 20 points, rounding up: health 15 of a maximum of 30
				// gives 10, so a player at 14 takes 4.
				int newHealth = (int) Math.ceil((fakeHealth/maxHealth) * 20);
				int damageAmount = damaged.getHealth() - newHealth;
				damaged.damage(damageAmount);
				// On death both values revert to the default maximum, so the level bonus is added
				// again at the next damage taken in a listed world.
				if (damaged.getHealth() <= 0) {
					plugin.getYamlDatabase().set(name + ".MaxHealth", plugin.getYamlDatabase().getInt(name + ".DefMaxHealth"));
					plugin.saveDatabase();
					plugin.getYamlDatabase().set(name + ".Health", plugin.getYamlDatabase().getInt(name + ".MaxHealth"));
					plugin.saveDatabase();
				}
			}
		}
	}
	
	public void onEntityRegainHealth(EntityRegainHealthEvent regen) {
		if (regen.getEntity() instanceof Player) {
			Player healed = (Player) regen.getEntity();
			regen.setCancelled(true);
			if (healed.getGameMode().equals(GameMode.SURVIVAL)) {
				String name = healed.getName();
				plugin.getYamlDatabase().set(name + ".Health", plugin.getYamlDatabase().getInt(name + ".Health") + regen.getAmount());
				plugin.saveDatabase();
				double fakeHealth = plugin.getYamlDatabase().getInt(name + ".Health");
				double maxHealth = plugin.getYamlDatabase().getInt(name + ".MaxHealth");
				int newHealth = (int) Math.ceil((fakeHealth/maxHealth) * 20);
				// Stored health is not capped at the maximum, so the visible bar is clamped to 20
				// here.
				if (newHealth > 20) {
					healed.setHealth(20);
				} else {
					healed.setHealth(newHealth);
				}
			}
		}
	}
}
