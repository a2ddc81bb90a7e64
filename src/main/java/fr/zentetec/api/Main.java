/*
 * Sets up the plugin's files and hooks. onLoad adds each missing message and setting to config.yml
 * and makes sure money.yml exists on disk. onEnable then binds the three commands to Money and
 * registers the join listener in Event. Neither of those keeps data in memory: they reread these
 * files on every use, so the defaults written here are what they see. When addons.kick.reload is
 * set, onEnable also kicks everyone online.
 */
package fr.zentetec.api;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private Logger logger = Logger.getLogger("Minecraft");

	@Override
	public void onLoad() {
		Bukkit.broadcastMessage("§2Loading File YAML");
		File configFile = new File(getDataFolder() + "/config.yml");
		YamlConfiguration file = YamlConfiguration.loadConfiguration(configFile);

		// Each key is written only when it is missing or holds the wrong type, so values an admin
		// has edited survive every load.
		if (!file.isString("message.permission.donthave")) {
			file.set("message.permission.donthave", "Change this message in config.yml");
		}

		if (!file.isString("message.args.donthave")) {
			file.set("message.args.donthave", "Change this message in config.yml");
		}

		if (!file.isString("message.args.isntplayer")) {
			file.set("message.args.isntplayer", "Change this message in config.yml");
		}

		if (!file.isBoolean("addons.kick.reload")) {
			file.set("addons.kick.reload", true);
		}

		// A whole number such as 250 is kept as well as a decimal value.
		if (!file.isDouble("addons.money.default") && !file.isInt("addons.money.default")) {
			file.set("addons.money.default", 100D);
		}

		// Loading and saving money.yml unchanged creates the file when it is absent and leaves
		// existing balances untouched.
		File moneyFile = new File(getDataFolder(), "/money.yml");
		YamlConfiguration money = YamlConfiguration.loadConfiguration(moneyFile);

		try {
			money.save(moneyFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// Saving writes the defaults back, so a first start produces a complete config.yml to
			// edit.
			file.save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Bukkit.broadcastMessage("§2Loading YAML file finish");
	}

	@Override
	public void onEnable() {
		File configFile = new File(getDataFolder() + "/config.yml");
		YamlConfiguration file = YamlConfiguration.loadConfiguration(configFile);

		Bukkit.broadcastMessage("§2Loading Commands");
		// Each command gets its own Money instance; they share nothing but the files on disk.
		getCommand("addmoney").setExecutor(new Money(this));
		logger.info("Finish load addmoney");
		getCommand("delmoney").setExecutor(new Money(this));
		logger.info("Finish load delmoney");
		getCommand("money").setExecutor(new Money(this));
		logger.info("Finish load money");
		Bukkit.getPluginManager().registerEvents(new Event(this), this);

		// When this is true (the default set in onLoad), every online player is kicked, and on
		// rejoining Event gives them their balance entry.
		if (file.getBoolean("addons.kick.reload")) {
			for (Player p : Bukkit.getOnlinePlayers()) { p.kickPlayer("Reload Server");
			}
			logger.info("§2Kick OK");
		}

		Bukkit.broadcastMessage("§2MoneyAPI ok");
	}

	@Override
	public void onDisable() {

	}
}
