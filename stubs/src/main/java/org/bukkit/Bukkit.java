// Stand-in for the server API: the stand-in server's players, listeners and broadcasts.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Bukkit {
	public static final Map<String, Player> players = new LinkedHashMap<>();
	private static final PluginManager pluginManager = new PluginManager();

	public static void broadcastMessage(String message) {
		System.out.println(message);
	}

	public static List<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	/**
	 * Exact-case lookup here; Bukkit's getPlayer also matches name prefixes, ignoring case.
	 */
	public static Player getPlayer(String name) {
		return players.get(name);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
