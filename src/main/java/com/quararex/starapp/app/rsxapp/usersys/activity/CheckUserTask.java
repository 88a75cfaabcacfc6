package com.quararex.starapp.app.rsxapp.usersys.activity;

/** The sign-in screen's check of the login ticket, run on the background executor. */
class CheckUserTask implements Runnable {

	private final RegisterActivity_ activity;
	private final String ticket;

	CheckUserTask(RegisterActivity_ activity, String ticket) {
		this.activity = activity;
		this.ticket = ticket;
	}

	@Override
	public void run() {
		activity.checkUserInBackground(ticket);
	}
}
