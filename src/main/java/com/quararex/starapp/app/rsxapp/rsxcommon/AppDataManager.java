package com.quararex.starapp.app.rsxapp.rsxcommon;

/**
 * The older version's API module: the screens call the older API's paths through it. The service
 * registry makes it on its first lookup.
 */
public class AppDataManager {

}
