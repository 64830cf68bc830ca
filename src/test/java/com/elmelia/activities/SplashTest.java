package com.elmelia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.elmelia.utils.ConstantParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Rule
	public final StubServer server = new StubServer();

	@Test
	public void startFillsTheDatabaseAndOpensTheHomeScreen() {
		MainActivity main = AppDriver.startApp().get();
		assertNotNull(main.findViewById(R.id.block_passengerCar));
		// Counts are read only after maintenance_business reaches 3 rows, so the later assertions
		// do not run against tables that are still filling.
		AppDriver.waitFor(() -> AppDriver.count("maintenance_business") == 3);
		assertEquals(133, AppDriver.count("car"));
		assertEquals(8, AppDriver.count("company"));
		assertEquals(12, AppDriver.count("carbrand_business"));
		assertEquals(8, AppDriver.count("particular"));
		assertEquals(12, AppDriver.count("particular_business"));
		assertEquals(3, AppDriver.count("dismantle_business"));
		assertEquals(1.1f, ConstantParams.CUR_VERSION, 0f);
	}
}
