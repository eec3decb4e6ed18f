// Stand-in for Bukkit's EntityRegainHealthEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event {

	private final Entity entity;
	/**
	 * Final here, while Bukkit's event also offers setAmount.
	 */
	private final int amount;

	public EntityRegainHealthEvent(Entity entity, int amount) {
		this.entity = entity;
		this.amount = amount;
	}

	public Entity getEntity() {
		return entity;
	}

	public int getAmount() {
		return amount;
	}
}
