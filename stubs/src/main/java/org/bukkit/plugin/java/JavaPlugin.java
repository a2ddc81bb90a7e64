// Stand-in for the server API: the plug-in's base class, set up by the stand-in server.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;

public class JavaPlugin {
	public File dataFolder;
	public final Map<String, Command> commands = new HashMap<>();

	public void onLoad() {
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}
}
