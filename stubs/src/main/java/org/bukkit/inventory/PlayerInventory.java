// Stand-in for Bukkit's PlayerInventory: the four armor slots, AIR where empty.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {

	private static final String[] SLOTS = { "_BOOTS", "_LEGGINGS", "_CHESTPLATE", "_HELMET" };
	private final ItemStack[] armor = { new ItemStack(Material.AIR), new ItemStack(Material.AIR), new ItemStack(Material.AIR), new ItemStack(Material.AIR) };

	public ItemStack getBoots() {
		return armor[0];
	}

	public ItemStack getLeggings() {
		return armor[1];
	}

	public ItemStack getChestplate() {
		return armor[2];
	}

	public ItemStack getHelmet() {
		return armor[3];
	}

	public ItemStack[] getArmorContents() {
		return armor;
	}

	// Puts an armor piece into the slot that its name ends with.
	public void wear(ItemStack piece) {
		for (int i = 0; i < SLOTS.length; i++) {
			if (piece.getType().name().endsWith(SLOTS[i])) {
				armor[i] = piece;
			}
		}
	}
}
