/*
 * Tracks one player's health on its own scale, kept in half-hearts, and shows it as the game's
 * 0–20 health value. The constructor loads health and max health from the plugin's YAML database,
 * keyed by player name, and then totals armor points from the pieces the player wears. The setters
 * change these stored values and then call update to rescale the displayed health. loadToDB writes
 * the values back.
 */
package me.elralix.MaxHealth;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerHook {

	/**
	 * Static and shared by every instance; each constructor overwrites it with the instance passed
	 * in.
	 */
	public static MaxHealth plugin;
	private Player hook;
	private int maxHealth;
	private int health;
	private int armor;
	private String name;

	public PlayerHook(Player toHook, MaxHealth instance) {
		this.hook = toHook;
		this.name = hook.getName();
		// Must run before loadFromDB, which reads the database through this reference.
		PlayerHook.plugin = instance;
		loadFromDB();
		loadArmor();
	}

	public Player getPlayer() {
		return hook;
	}

	public double getHearts() {
		return health / 2.0;
	}

	public double getMaxHearts() {
		return maxHealth / 2.0;
	}

	public void setHealth(int set) {
		this.health = set;
		this.update();
	}

	public void setMaxHealth(int set) {
		maxHealth = set;
		if (health > maxHealth) {
			health = maxHealth;
		}
		update();
	}

	public void changeHealth(int change) {
		this.health += change;
		update();
	}

	public void heal() {
		health = maxHealth;
		// Fills the game health bar directly to 20 instead of going through update.
		hook.setHealth(20);
	}

	public int getArmor() {
		return armor;
	}

	public void setArmor(int set) {
		armor = set;
	}

	/**
	 * Sums armor points per worn piece; a full diamond set gives 3 + 6 + 8 + 3 = 20. Any other
	 * material adds nothing.
	 */
	public void loadArmor() {
		armor = 0;
		PlayerInventory inv = hook.getInventory();
		switch (inv.getBoots().getType()) {
		case LEATHER_BOOTS:
			armor++;
			break;
		case CHAINMAIL_BOOTS:
			armor++;
			break;
		case IRON_BOOTS:
			armor += 2;
			break;
		case DIAMOND_BOOTS:
			armor += 3;
			break;
		case GOLD_BOOTS:
			armor++;
			break;
		default:
			break;
		}
		switch (inv.getLeggings().getType()) {
		case LEATHER_LEGGINGS:
			armor += 2;
			break;
		case CHAINMAIL_LEGGINGS:
			armor += 5;
			break;
		case IRON_LEGGINGS:
			armor += 4;
			break;
		case DIAMOND_LEGGINGS:
			armor += 6;
			break;
		case GOLD_LEGGINGS:
			armor += 3;
			break;
		default:
			break;
		}
		switch (inv.getChestplate().getType()) {
		case LEATHER_CHESTPLATE:
			armor += 3;
			break;
		case CHAINMAIL_CHESTPLATE:
			armor += 5;
			break;
		case IRON_CHESTPLATE:
			armor += 6;
			break;
		case DIAMOND_CHESTPLATE:
			armor += 8;
			break;
		case GOLD_CHESTPLATE:
			armor += 5;
			break;
		default:
			break;
		}
		switch (inv.getHelmet().getType()) {
		case LEATHER_HELMET:
			armor += 1;
			break;
		case CHAINMAIL_HELMET:
			armor += 2;
			break;
		case IRON_HELMET:
			armor += 2;
			break;
		case DIAMOND_HELMET:
			armor += 3;
			break;
		case GOLD_HELMET:
			armor += 1;
			break;
		default:
			break;
		}
	}

	public void damageArmor() {
		for (ItemStack x : hook.getInventory().getArmorContents()) {
			// Raises the damage value of each worn armor item by 2.
			x.setDurability((short) (x.getDurability() + 2));
		}
	}

	public void loadFromDB() {
		if (plugin.getYamlDatabase().contains(name)) {
			health = plugin.getYamlDatabase().getInt(name + ".HEALTH");
			maxHealth = plugin.getYamlDatabase().getInt(name + ".MAXHEALTH");
		} else {
			plugin.logger.info("["
					+ plugin.getDescription().getName()
					+ "] Making database section for player " + name);
			Map<String, Object> values = new HashMap<String, Object>();
			// Default Health is in hearts, so it is doubled; a setting of 10 stores 20.
			values.put("HEALTH",
					plugin.getConfig().getInt("Default Health") * 2);
			values.put("MAXHEALTH",
					plugin.getConfig().getInt("Default Health") * 2);
			plugin.getYamlDatabase().createSection(name, values);
			plugin.saveDatabase();
			// Re-reads the section just created; contains(name) is now true, so this call takes
			// the first branch.
			loadFromDB();
		}
	}

	public void loadToDB() {
		FileConfiguration database = plugin.getYamlDatabase();
		database.set(name + ".HEALTH", health);
		database.set(name + ".MAXHEALTH", maxHealth);
		plugin.saveDatabase();
	}

	public void update() {
		// Skips dead players, so rescaling never sets a dead player's health.
		if (hook.getHealth() > 0) {
			// Scales to the 20-point bar and rounds up; health 15 of 40 gives 7.5, shown as 8.
			int newHealth = (int) Math.ceil(health / (double) maxHealth * 20.0);
			if (newHealth > 20) {
				newHealth = 20;
				health = maxHealth;
			} else if (newHealth < 0) {
				newHealth = 0;
			} else if (newHealth == 20 && health != maxHealth) {
				newHealth = (int) (health / (double) maxHealth * 20.0);
			}
			hook.setHealth(newHealth);
		}
	}

}
