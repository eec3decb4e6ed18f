/*
 * Runs the MaxHealth plugin end to end on the CraftServer of the stubs. Each test builds a fresh
 * server over a JUnit temporary folder and drives it with joins, damage, regain, ticks, respawns,
 * quits and commands. It then checks the stub player's 0-20 bar, the plugin's own heart count read
 * through PlayerManager.getHook, and the replies, printed output and database.yml. The stored
 * HEALTH and MAXHEALTH hold twice the hearts that commands show.
 */
package me.elralix.MaxHealth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MaxHealthTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Collects everything the server prints, such as packets sent to all players and messages to a
	 * Player, so tests search it with contains.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final List<String> said = new ArrayList<String>();
	/**
	 * Passes every permission check and is no Player, so a command that needs the sender's own
	 * player answers No player found!
	 */
	private final CommandSender me = new CommandSender() {
		public void sendMessage(String message) {
			said.add(ChatColor.stripColor(message));
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private CraftServer server;

	/**
	 * Must run before the other helpers, which use the server it sets; the plugin is enabled from
	 * the test class path, with the temporary folder as its plugins folder.
	 */
	private void start(String... players) throws Exception {
		server = new CraftServer(new PrintStream(out, true));
		server.enable(getClass().getClassLoader(), tmp.getRoot());
		for (String name : players) {
			server.join(name);
		}
	}

	/**
	 * data("") is the folder itself, which tests create so they can write files into it before
	 * start.
	 */
	private File data(String name) {
		return new File(tmp.getRoot(), "MaxHealth/" + name);
	}

	private YamlConfiguration stored() throws Exception {
		YamlConfiguration database = new YamlConfiguration();
		database.load(data("database.yml"));
		return database;
	}

	private String run(String line) {
		said.clear();
		server.command(me, line);
		return String.join("\n", said);
	}

	private int bar(String name) {
		return server.getPlayer(name).getHealth();
	}

	private double hearts(String name) {
		return PlayerManager.getHook(server.getPlayer(name)).getHearts();
	}

	@Test
	public void enableMakesDatabaseAndConfig() throws Exception {
		start();
		assertTrue(data("database.yml").exists());
		assertEquals("Default Health: 10", new String(Files.readAllBytes(data("config.yml").toPath())).trim());
	}

	@Test
	public void databaseThatFailsToLoadIsNotWrittenOver() throws Exception {
		data("").mkdirs();
		// The unclosed bracket makes this fail to parse; after quit and disable the file must
		// still hold exactly these bytes.
		byte[] bad = "Alex:\n  HEALTH: [7\n".getBytes();
		Files.write(data("database.yml").toPath(), bad);
		start("Steve");
		server.quit("Steve");
		server.disable();
		assertArrayEquals(bad, Files.readAllBytes(data("database.yml").toPath()));
	}

	@Test
	public void configDefaultHealthIsDoubledForNewPlayers() throws Exception {
		data("").mkdirs();
		Files.write(data("config.yml").toPath(), "Default Health: 5\n".getBytes());
		start("Steve");
		// A Default Health of 5 is stored as 10 for both values of a new player.
		assertEquals(10, stored().getInt("Steve.HEALTH"));
		assertEquals(10, stored().getInt("Steve.MAXHEALTH"));
	}

	@Test
	public void joinMakesSectionOrReadsStoredValues() throws Exception {
		data("").mkdirs();
		Files.write(data("database.yml").toPath(), "Alex:\n  HEALTH: 7\n  MAXHEALTH: 30\n".getBytes());
		start("Steve", "Alex");
		// Steve had no section, so one is made from the default 10 hearts; Alex's stored 7 and 30
		// are read back and shown as 3.5 of 15.0.
		assertEquals(20, stored().getInt("Steve.HEALTH"));
		assertEquals(20, stored().getInt("Steve.MAXHEALTH"));
		assertEquals("Alex's health: [3.5/15.0]", run("health Alex"));
	}

	@Test
	public void damageTakesHealthThenWaitsForNoDamageTicks() throws Exception {
		start("Steve");
		// At a 10-heart max the bar counts half-hearts, so 6 damage takes it from 20 to 14.
		server.damage("Steve", 6, DamageCause.FALL);
		assertEquals(14, bar("Steve"));
		assertTrue(out.toString().contains("Packet38EntityStatus entity " + server.getPlayer("Steve").getEntityId() + " status 2"));
		// 9 ticks later a hit is still blocked; after one more tick it lands, taking the bar from
		// 14 to 11.
		server.tick(9);
		server.damage("Steve", 3, DamageCause.FALL);
		assertEquals(14, bar("Steve"));
		server.tick(1);
		server.damage("Steve", 3, DamageCause.FALL);
		assertEquals(11, bar("Steve"));
	}

	@Test
	public void armorSoftensAttacksOnlyAndWears() throws Exception {
		start("Steve");
		server.getPlayer("Steve").getInventory().wear(new ItemStack(Material.IRON_CHESTPLATE));
		// Attack damage 7 through an iron chestplate leaves 14, not 13, and wears the chestplate
		// to durability 2; a fall of 7 then takes all 7.
		server.damage("Steve", 7, DamageCause.ENTITY_ATTACK);
		assertEquals(14, bar("Steve"));
		assertEquals(2, server.getPlayer("Steve").getInventory().getChestplate().getDurability());
		server.tick(10);
		server.damage("Steve", 7, DamageCause.FALL);
		assertEquals(7, bar("Steve"));
	}

	@Test
	public void creativeAndDeadPlayersLoseNothing() throws Exception {
		start("Alex", "Steve");
		server.getPlayer("Alex").setGameMode(GameMode.CREATIVE);
		server.damage("Alex", 5, DamageCause.LAVA);
		assertEquals(20, bar("Alex"));
		server.damage("Steve", 20, DamageCause.FALL);
		assertEquals(0, bar("Steve"));
		server.tick(10);
		server.damage("Steve", 4, DamageCause.FALL);
		assertEquals(0.0, hearts("Steve"), 0);
	}

	@Test
	public void regainRisesToTheMax() throws Exception {
		start("Steve");
		run("setmax Steve 20");
		run("sethealth Steve 17");
		// Max 20 and health 17 put the bar at 17; 3 points add 1.5 hearts, and 18.5 of 20 rounds
		// up to 19 on the bar; a regain past the max stops at 20 hearts.
		server.regain("Steve", 3);
		assertEquals(19, bar("Steve"));
		server.regain("Steve", 10);
		assertEquals(20, bar("Steve"));
		assertEquals(20.0, hearts("Steve"), 0);
	}

	@Test
	public void respawnHeals() throws Exception {
		start("Steve");
		server.damage("Steve", 6, DamageCause.FALL);
		server.respawn("Steve");
		assertEquals(20, bar("Steve"));
		assertEquals(10.0, hearts("Steve"), 0);
	}

	@Test
	public void quitAndDisableStorePlayers() throws Exception {
		start("Steve", "Alex");
		server.damage("Steve", 6, DamageCause.FALL);
		run("setmax Alex 5");
		// Quit stores the player at once: 6 damage leaves 7 of 10 hearts, stored as 14; Alex's max
		// of 5, stored as 10, is checked after disable.
		server.quit("Steve");
		assertEquals(14, stored().getInt("Steve.HEALTH"));
		assertEquals(20, stored().getInt("Steve.MAXHEALTH"));
		server.disable();
		assertEquals(10, stored().getInt("Alex.HEALTH"));
		assertEquals(10, stored().getInt("Alex.MAXHEALTH"));
	}

	@Test
	public void healthShowsHearts() throws Exception {
		start("Steve");
		// 5 damage is 2.5 hearts, so 10 drops to 7.5; the server drops the leading slash, and with
		// no name the sender's own health is shown.
		server.damage("Steve", 5, DamageCause.FALL);
		assertEquals("Steve's health: [7.5/10.0]", run("/health Steve"));
		server.command(server.getPlayer("Steve"), "health");
		assertTrue(out.toString().contains("[Steve] Steve's health: [7.5/10.0]"));
		assertEquals("No player found!", run("health"));
	}

	@Test
	public void mendNeedsPermission() throws Exception {
		start("Steve");
		server.damage("Steve", 6, DamageCause.FALL);
		// The stub player is not op, so its permission check fails and the bar stays at 14; me
		// passes, and mend refills the bar to 20.
		server.command(server.getPlayer("Steve"), "mend");
		assertTrue(out.toString().contains("[Steve] You don't have permission to perform this action!"));
		assertEquals(14, bar("Steve"));
		run("mend Steve");
		assertEquals(20, bar("Steve"));
		assertEquals(10.0, hearts("Steve"), 0);
	}

	@Test
	public void setmaxLowersHealthOrGivesUsage() throws Exception {
		start("Steve");
		// Lowering the max to 4 brings health down with it and gives no reply.
		assertEquals("", run("setmax Steve 4"));
		assertEquals("Steve's health: [4.0/4.0]", run("health Steve"));
		String usage = "Usage: /sethealth [player] [amount]\nUsage: /sethealth [amount]";
		assertEquals(usage, run("setmax Steve abc"));
		assertEquals(usage + "\nNo player found!", run("setmax"));
	}

	@Test
	public void sethealthRescalesRoundingUpButFullOnlyAtTheMax() throws Exception {
		start("Steve");
		run("setmax Steve 15");
		// 4 of 15 hearts is 5.33 of the bar, rounded up to 6; 14.5 of 15 is 19.33, yet it gives
		// 19, since only the max itself fills the bar to 20.
		run("sethealth Steve 4");
		assertEquals(6, bar("Steve"));
		run("sethealth Steve 14.5");
		assertEquals(19, bar("Steve"));
	}

	@Test
	public void eachArmorTierHasItsPoints() throws Exception {
		String[] tiers = { "LEATHER", "CHAINMAIL", "IRON", "GOLD", "DIAMOND" };
		// Full-set armor points per tier; each tier is also a player's name, and after 100 attack
		// damage at 50 hearts, twice the points must be left.
		int[] points = { 7, 13, 14, 10, 20 };
		start(tiers);
		for (int i = 0; i < tiers.length; i++) {
			run("setmax " + tiers[i] + " 50");
			run("sethealth " + tiers[i] + " 50");
			for (String piece : new String[] { "_HELMET", "_CHESTPLATE", "_LEGGINGS", "_BOOTS" }) {
				server.getPlayer(tiers[i]).getInventory().wear(new ItemStack(Material.valueOf(tiers[i] + piece)));
			}
			server.damage(tiers[i], 100, DamageCause.ENTITY_ATTACK);
			assertEquals(tiers[i], 2.0 * points[i], hearts(tiers[i]), 0);
		}
	}
}
