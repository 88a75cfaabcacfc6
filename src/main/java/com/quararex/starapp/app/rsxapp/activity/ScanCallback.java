package com.quararex.starapp.app.rsxapp.activity;

/** Once signed in, the scanned code is used. */
class ScanCallback implements Runnable {

	private final WriteActivity activity;
	private final String scanResult;

	ScanCallback(WriteActivity activity, String scanResult) {
		this.activity = activity;
		this.scanResult = scanResult;
	}

	@Override
	public void run() {
		activity.handleScanResult(scanResult);
	}
}
