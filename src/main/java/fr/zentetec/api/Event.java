/*
 * Keeps a balance entry for every player who joins: it reads money.yml and config.yml, seeds a
 * missing balance from addons.money.default, records the player's current name, and writes both
 * files back. Entries live under players.<uuid>, the same keys the commands in Money read and
 * change. The default it copies is the one Main.onLoad writes into config.yml.
 */
package fr.zentetec.api;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Event implements Listener {

	/**
	 * Used only to locate the plugin's data folder.
	 */
	private Main main;

	public Event(Main main) {
		this.main = main;

	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		File moneyfile = new File(main.getDataFolder(), "/money.yml");
		YamlConfiguration file = YamlConfiguration.loadConfiguration(moneyfile);

		File configFile = new File(main.getDataFolder() + "/config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);

		Player p = e.getPlayer();
		UUID uuid = p.getUniqueId();

		// Keying by UUID keeps a balance with the player across name changes; lastname only
		// records the latest name.
		String key = "players." + uuid.toString();

		// The balance is seeded only when the key holds no decimal value, so a returning player's
		// decimal balance is left as it is.
		if (!file.isDouble(key + ".money")) {
			file.set(key + ".money", config.getDouble("addons.money.default"));
		}

		if (!file.isString(key + ".lastname")) {
			file.set(key + ".lastname", p.getName());
		}

		if (file.isString(key + ".lastname") && file.getString(key + ".lastname") != p.getName()) {
			file.set(key + ".lastname", p.getName());
		}

		if (!file.isSet(key + ".money")) {
			file.set(key + ".money", config.getDouble("addons.money.default"));
		}

		// A failed save only prints the stack trace; the join goes ahead.
		try {
			file.save(moneyfile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			config.save(configFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
