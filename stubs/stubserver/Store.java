/*
 * Part of the stub server stand-in (see StubServer): its in-memory store. Tables of JSON-like rows
 * (maps), seeded from seed.json on the class path beside this class; ids come from one counter.
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	private final AtomicLong ids = new AtomicLong(1000);

	@SuppressWarnings("unchecked")
	static Store seeded() throws IOException {
		Store store = new Store();
		try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
			if (in != null) {
				Map<String, List<Map<String, Object>>> seed = StubServer.JSON.readValue(in, Map.class);
				for (Map.Entry<String, List<Map<String, Object>>> e : seed.entrySet()) {
					store.table(e.getKey()).addAll(e.getValue());
				}
			}
		}
		return store;
	}

	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	public long nextId() {
		return ids.incrementAndGet();
	}
}
