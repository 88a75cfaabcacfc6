/*
 * Checks ServiceManager as a registry. An entry registered for an interface is returned for it and
 * attached, and a later entry for the same interface replaces it and detaches the old one. A
 * second test checks that one module instance is reached through each lookup interface the manager
 * answers for, and that the manager returns itself for its own class.
 */
package android.common.framework.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.common.framework.manager.ManagerRegistry;
import android.common.framework.module.ModuleManager;
import android.common.framework.service.ServiceEntry;
import android.common.framework.service.ServiceLocator;

import com.quararex.starapp.app.rsxapp.rsxcommon.AppDataManager;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;

import org.junit.Test;

public class ServiceManagerTest {

	/**
	 * Counts the attach and detach calls, so the test can see when the registry makes them.
	 */
	static class Account extends UserSession {
		int attached;
		int detached;

		@Override
		public void attach() {
			attached++;
		}

		@Override
		public void detach() {
			detached++;
		}
	}

	@Test
	public void aRegisteredServiceIsFoundByItsInterfaceAndTheOneItReplacesIsDetached() {
		ServiceManager registry = new ServiceManager();
		Account first = new Account();
		Account second = new Account();
		registry.register(ServiceEntry.of(AccountService.class, first));
		assertSame(first, registry.getService(AccountService.class));
		assertEquals(1, first.attached);

		registry.register(ServiceEntry.of(AccountService.class, second));
		assertSame(second, registry.getService(AccountService.class));
		// Example: after the two registrations, the first service shows 1 attach and 1 detach, and
		// the second shows 1 attach.
		assertEquals(1, first.detached);
		assertEquals(1, second.attached);
	}

	@Test
	public void theApiModuleIsMadeOnceThroughEachOfTheRegistrysNames() {
		ServiceManager registry = new ServiceManager();
		// The module is fetched once here; the later lookups must return this same instance rather
		// than build another.
		AppDataManager module = registry.getService(ModuleManager.class).getModule(AppDataManager.class);
		assertSame(module, registry.getService(ManagerRegistry.class).getManager(AppDataManager.class));
		assertSame(module, registry.getService(ServiceLocator.class).getService(AppDataManager.class));
		assertSame(registry, registry.getService(ServiceManager.class));
		// A service class that nobody registered is not made.
		assertNull(registry.getService(AccountService.class));
	}
}
