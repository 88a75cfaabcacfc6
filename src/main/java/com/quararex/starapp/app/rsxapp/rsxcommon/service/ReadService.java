package com.quararex.starapp.app.rsxapp.rsxcommon.service;

import android.common.framework.BaseService;
import android.content.Context;

/**
 * The older version's reader service (readsys.service.impl.ReadServiceImpl), registered by RSAApplication.
 */
public abstract class ReadService extends BaseService {

	/** Where the piece that the reader opens comes from, sent to the reader as its from extra. */
	public enum Source {
		Push("1");

		private final String value;

		Source(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	/** Opens piece c_id in the reader; from is a Source value, r_id the album it belongs to or null. */
	public abstract void open(Context context, String c_id, String from, String r_id);

}
