/*
 * Handles three balance commands backed by money.yml in the plugin's data folder: /money shows the
 * caller's balance, while /addmoney and /delmoney change an online player's balance. Each call
 * reloads the files from disk, so no balance is held in memory between commands. Balances sit
 * under players.<uuid>.money and are saved right after each change. Error texts for the admin
 * commands come from config.yml.
 */
package fr.zentetec.api;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Money implements CommandExecutor {

	/**
	 * Used only to locate the plugin's data folder.
	 */
	private Main main;

	public Money(Main main) {
		this.main = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String msg, String[] args) {
		// Console senders fail the instanceof check and fall through. getString gives null for a
		// player with no entry, so the message then reads "Money : null".
		if (cmd.getName().equalsIgnoreCase("money") && sender instanceof Player) {
			Player p = (Player) sender;
			UUID uuid = p.getUniqueId();
			File moneyFile = new File(main.getDataFolder(), "/money.yml");
			YamlConfiguration money = YamlConfiguration.loadConfiguration(moneyFile);

			String key = "players."+uuid.toString();
			String moneystr = money.getString(key + ".money");
			p.sendMessage("§2Money : " + moneystr);
			return true;
		}
		
		
		if(cmd.getName().equalsIgnoreCase("addmoney")) {
			File moneyFile = new File(main.getDataFolder(), "/money.yml");
			YamlConfiguration money = YamlConfiguration.loadConfiguration(moneyFile);

			File configFile = new File(main.getDataFolder() + "/config.yml");
			YamlConfiguration file = YamlConfiguration.loadConfiguration(configFile);

			if (sender.hasPermission("money.api.add")) {
				// Expects exactly a player name and an amount; any other count gets the donthave
				// text.
				if (args.length == 2) {
					if(Bukkit.getPlayer(args[0]) != null) {
						// target is resolved only once it is known to be online
						Player t = Bukkit.getPlayer(args[0]);
						UUID uuid = t.getUniqueId();
						String key = ("players." + uuid.toString());
						String addstr = args[1];
						// A non-numeric amount gets the message.args.donthave text, and nothing is
						// written.
						double adddouble;
						try {
							// Double.valueOf also accepts signed or exponent forms, so "-5" lowers
							// the balance and "1e3" adds 1000.
							adddouble = Double.valueOf(addstr);
						} catch (NumberFormatException e) {
							sender.sendMessage(file.getString("message.args.donthave"));
							return true;
						}
						// getDouble yields 0.0 for a missing path, so a player without an entry
						// starts from zero: /addmoney Steve 12.5 stores 12.5.
						double moneyhave = money.getDouble(key + ".money");
						double moneyupdate = moneyhave + adddouble;
						money.set(key + ".money", moneyupdate);
						
						try {
							// save rewrites the whole money.yml from the configuration loaded at
							// the start of this call.
							money.save(moneyFile);
							sender.sendMessage("§2Commande exécuté avec succés");
						} catch (IOException e) {
							// On failure the new value exists only in the discarded configuration
							// object, so the file keeps the old balance.
							e.printStackTrace();
							sender.sendMessage("§2Command ERROR");
						}
					}else {
						sender.sendMessage(file.getString("message.args.isntplayer"));
					}
				} else {
					sender.sendMessage(file.getString("message.args.donthave"));
				}
			} else {
				sender.sendMessage(file.getString("message.permission.donthave"));
			}
			return true;
		}
		
		
		if(cmd.getName().equalsIgnoreCase("delmoney")) {
			File moneyFile = new File(main.getDataFolder(), "/money.yml");
			YamlConfiguration money = YamlConfiguration.loadConfiguration(moneyFile);

			File configFile = new File(main.getDataFolder() + "/config.yml");
			YamlConfiguration file = YamlConfiguration.loadConfiguration(configFile);

			// Checks the same permission node as /addmoney.
			if (sender.hasPermission("money.api.add")) {
				if (args.length == 2) {
					if(Bukkit.getPlayer(args[0]) != null) {
						// target is resolved only once it is known to be online
						Player t = Bukkit.getPlayer(args[0]);
						UUID uuid = t.getUniqueId();
						String key = ("players." + uuid.toString());
						String delstr = args[1];
						double deldouble;
						try {
							deldouble = Double.valueOf(delstr);
						} catch (NumberFormatException e) {
							sender.sendMessage(file.getString("message.args.donthave"));
							return true;
						}
						double moneyhave = money.getDouble(key + ".money");
						// No lower bound is applied, so a balance of 10 minus 25 is stored as
						// -15.0.
						double moneyupdate = moneyhave - deldouble;
						money.set(key + ".money", moneyupdate);
						
						try {
							money.save(moneyFile);
							sender.sendMessage("§2Commande exécuté avec succés");
						} catch (IOException e) {
							e.printStackTrace();
							sender.sendMessage("§2Command ERROR");
						}
					}else {
						sender.sendMessage(file.getString("message.args.isntplayer"));
					}
				} else {
					sender.sendMessage(file.getString("message.args.donthave"));
				}
			} else {
				sender.sendMessage(file.getString("message.permission.donthave"));
			}
			return true;
		}
		
		
		
		// Reached for any command name not matched above, and for /money from the console.
		return false;
	}

}
