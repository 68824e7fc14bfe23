/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OpLogProxy {
	private static final List<Map<String, String>> events = new ArrayList<Map<String, String>>();

	/** Logs the event and keeps it, its fields together with opcode, description and module. */
	public static synchronized int addEvent(String opCode, String description, String module,
			Map<String, String> fields, LogPriority priority) {
		Map<String, String> event = new HashMap<String, String>(fields);
		event.put("opcode", opCode);
		event.put("description", description);
		event.put("module", module);
		event.put("priority", String.valueOf(priority));
		events.add(event);
		Log.i("OpLogProxy", event.toString());
		return 0;
	}

	/** The events reported so far, oldest first. */
	public static synchronized List<Map<String, String>> getEvents() {
		return new ArrayList<Map<String, String>>(events);
	}
}
