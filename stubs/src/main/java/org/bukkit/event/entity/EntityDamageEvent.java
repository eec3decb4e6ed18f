// Stand-in for Bukkit's EntityDamageEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {

	public enum DamageCause {
		CONTACT, ENTITY_ATTACK, PROJECTILE, FALL, FIRE, LAVA, BLOCK_EXPLOSION, ENTITY_EXPLOSION
	}

	private final Entity entity;
	private final DamageCause cause;
	/**
	 * Final here, while Bukkit's event also offers setDamage.
	 */
	private final int damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, int damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public int getDamage() {
		return damage;
	}
}
