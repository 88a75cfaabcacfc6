package android.common.framework;

/** The application's manager, made once by ACBaseApplication and handed to its screens. */
public class AppManager {
}
