/*
 * Exercises the money plug-in end to end by feeding console lines to Server from package standin,
 * then checking what is printed and what YAML is written under plugins/MoneyAPI. Before each test,
 * both files are deleted, the shared player map is emptied, output is redirected into a buffer and
 * the plug-in is loaded again, so every test starts from freshly written defaults. Balances are
 * read back from money.yml under players.<UUID>.money.
 */
package fr.zentetec.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

import standin.Server;

/**
 * Drives the plug-in through the stand-in server, started afresh in target/plugins/MoneyAPI.
 */
public class MoneyTest {
	private final File folder = new File("plugins/MoneyAPI");
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void start() throws Exception {
		new File(folder, "config.yml").delete();
		new File(folder, "money.yml").delete();
		Bukkit.players.clear();
		// UTF-8 lets the § colour code and the accented text compare exactly. Every player,
		// console and kick line lands in out.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		Server.load();
	}

	private String run(String... lines) throws Exception {
		// Clearing first makes the result only the output of these lines. For example, "Alice
		// /money" gives exactly "[Alice] §2Money : 100.0\n".
		out.reset();
		for (String line : lines) {
			Server.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private YamlConfiguration yml(String name) {
		return YamlConfiguration.loadConfiguration(new File(folder, name));
	}

	private void setConfig(String path, Object value) throws Exception {
		YamlConfiguration config = yml("config.yml");
		config.set(path, value);
		config.save(new File(folder, "config.yml"));
	}

	/**
	 * The player must still be in Bukkit's map, joined and not kicked. Otherwise getPlayer gives
	 * null and this throws NullPointerException.
	 */
	private String key(String name) {
		return "players." + Bukkit.getPlayer(name).getUniqueId();
	}

	@Test
	public void loadWritesDefaultsAndKeepsEditedValues() throws Exception {
		YamlConfiguration config = yml("config.yml");
		assertEquals("Change this message in config.yml", config.getString("message.permission.donthave"));
		assertTrue(config.getBoolean("addons.kick.reload"));
		assertEquals(100.0, config.getDouble("addons.money.default"), 0);
		assertTrue(new File(folder, "money.yml").exists());

		setConfig("message.args.donthave", "Bad arguments");
		setConfig("addons.money.default", 250);
		// Edited keys must survive the reload while untouched ones keep their defaults. So
		// message.args.donthave stays "Bad arguments", addons.money.default stays 250 and
		// message.args.isntplayer keeps the default text.
		run("reload");
		config = yml("config.yml");
		assertEquals("Bad arguments", config.getString("message.args.donthave"));
		assertEquals("Change this message in config.yml", config.getString("message.args.isntplayer"));
		assertEquals(250.0, config.getDouble("addons.money.default"), 0);
	}

	@Test
	public void reloadKicksOnlinePlayersOnlyWhenSet() throws Exception {
		run("join Alice");
		// Kicking removes Alice from Bukkit's map, hence the second join before the kick setting
		// is turned off.
		assertTrue(run("reload").contains("Alice kicked: Reload Server\n"));
		run("join Alice");
		setConfig("addons.kick.reload", false);
		assertFalse(run("reload").contains("kicked"));
		assertNotNull(Bukkit.getPlayer("Alice"));
	}

	@Test
	public void joinWritesDefaultAndKeepsChangedBalance() throws Exception {
		run("join Alice");
		YamlConfiguration money = yml("money.yml");
		assertEquals(100.0, money.getDouble(key("Alice") + ".money"), 0);
		assertEquals("Alice", money.getString(key("Alice") + ".lastname"));

		run("join Bob op", "Bob /addmoney Alice 25.5", "join Alice");
		// Bob joined as op, so the add passes: 100 + 25.5 = 125.5. Alice's later join must keep
		// that balance rather than reset it to the default.
		assertEquals(125.5, yml("money.yml").getDouble(key("Alice") + ".money"), 0);
	}

	@Test
	public void moneyShowsOnlyTheBalance() throws Exception {
		run("join Alice");
		assertEquals("[Alice] §2Money : 100.0\n", run("Alice /money"));
		// The console gets only the command's usage, which Server sends when the executor returns
		// false.
		assertEquals("/money\n", run("console /money"));
	}

	@Test
	public void addmoneyAddsToOnlinePlayer() throws Exception {
		run("join Alice", "join Bob op");
		assertEquals("[Bob] §2Commande exécuté avec succés\n", run("Bob /addmoney Alice 25.5"));
		assertEquals("§2Commande exécuté avec succés\n", run("console /addmoney Alice 4.5"));
		// 100 + 25.5 + 4.5 = 130.0, so the adds from both the player and the console count.
		assertEquals("[Alice] §2Money : 130.0\n", run("Alice /money"));
	}

	@Test
	public void delmoneySubtractsWithNoLowerBound() throws Exception {
		run("join Alice", "join Bob op");
		assertEquals("[Bob] §2Commande exécuté avec succés\n", run("Bob /delmoney Alice 100"));
		assertEquals("§2Commande exécuté avec succés\n", run("console /delmoney Alice 30"));
		// 100 − 100 − 30 = −30.0, so the balance is not clamped at zero.
		assertEquals(-30.0, yml("money.yml").getDouble(key("Alice") + ".money"), 0);
	}

	@Test
	public void commandsSendConfiguredErrors() throws Exception {
		setConfig("message.permission.donthave", "No permission");
		setConfig("message.args.donthave", "Bad arguments");
		setConfig("message.args.isntplayer", "Not online");
		run("join Alice", "join Bob op");
		for (String command : new String[] { "/addmoney", "/delmoney" }) {
			// Alice joined without op, so she has no permission. Bob omits the amount, and Carol
			// never joined.
			assertEquals("[Alice] No permission\n", run("Alice " + command + " Alice 5"));
			assertEquals("[Bob] Bad arguments\n", run("Bob " + command + " Alice"));
			assertEquals("[Bob] Not online\n", run("Bob " + command + " Carol 5"));
		}
		assertEquals(100.0, yml("money.yml").getDouble(key("Alice") + ".money"), 0);
	}
}
