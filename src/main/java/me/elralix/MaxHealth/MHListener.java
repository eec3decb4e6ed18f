/*
 * Takes over player health: every damage or regain event on a player is cancelled, and its amount
 * is passed instead to that player's PlayerHook, looked up through PlayerManager. The constructor
 * keeps the plugin in a static field and registers this listener, so building it once is enough to
 * start handling events. Join and quit create and drop the hooks that the damage, regain and
 * respawn handlers look up by player.
 */
package me.elralix.MaxHealth;

import net.minecraft.server.Packet38EntityStatus;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class MHListener implements Listener {

	public static MaxHealth plugin;

	public MHListener(MaxHealth instance) {
		plugin = instance;
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onEntityDamage(EntityDamageEvent dmg) {
		if(!(dmg.getEntity() instanceof Player)) return;
		// Events already cancelled by another handler are left untouched and deal nothing here.
		if(dmg.isCancelled()) return;
		// Cancelling comes before the game mode, health and timer checks, so a player outside
		// survival, a dead player, or one still in the no-damage window simply loses the event.
		dmg.setCancelled(true);
		Player dmged = (Player)dmg.getEntity();
		if(!dmged.getGameMode().equals(GameMode.SURVIVAL)) return;
		if(!(dmged.getHealth() > 0)) return;
		if(dmged.getNoDamageTicks() > 0) return;
		PlayerHook ph = PlayerManager.getHook(dmged);
		DamageCause cause = dmg.getCause();
		// Only these causes are reduced by armor
		if((cause.equals(DamageCause.ENTITY_ATTACK)) || (cause.equals(DamageCause.LAVA) || cause.equals(DamageCause.FIRE)) || (cause.equals(DamageCause.CONTACT)) || (cause.equals(DamageCause.PROJECTILE)) || (cause.equals(DamageCause.BLOCK_EXPLOSION)) || (cause.equals(DamageCause.ENTITY_EXPLOSION))) {
			// The armor-scaled amount is negated so that changeHealth subtracts it; other causes
			// subtract the full event damage.
			ph.changeHealth(-this.factorArmor(dmged, dmg.getDamage()));
		} else {
			ph.changeHealth(-dmg.getDamage());
		}
		((CraftServer) Bukkit.getServer()).getHandle().sendAll(new Packet38EntityStatus(dmged.getEntityId(), (byte)2));
		// Ten ticks make the check above return early for any further damage to this player until
		// they run out.
		dmged.setNoDamageTicks(10);
	}
	
	// Each armor point reduces the damage by 4 percent
	private int factorArmor(Player p, int damage) {
		PlayerHook ph = PlayerManager.getHook(p);
		ph.loadArmor();
		int prot = (100 - (ph.getArmor() * 4));
		damage = (int)Math.ceil(prot / 100.0 * damage);
		ph.damageArmor();
		return damage;
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onEntityRegainHealth(EntityRegainHealthEvent regen) {
		if(!(regen.getEntity() instanceof Player)) return;
		Player healed = (Player)regen.getEntity();
		// Cancelled for every player, so in other game modes the regained amount is dropped.
		regen.setCancelled(true);
		if(!healed.getGameMode().equals(GameMode.SURVIVAL)) return;
		PlayerHook ph = PlayerManager.getHook(healed);
		ph.changeHealth(regen.getAmount());
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onRespawn(PlayerRespawnEvent respawn) {
		PlayerHook ph = PlayerManager.getHook(respawn.getPlayer());
		ph.heal();
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerJoin(PlayerJoinEvent join) {
		PlayerManager.register(join.getPlayer(), plugin);
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerQuit(PlayerQuitEvent quit) {
		PlayerManager.unRegister(quit.getPlayer(), plugin);
	}
}
